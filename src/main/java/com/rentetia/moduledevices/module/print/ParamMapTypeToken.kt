/*
 * Gives Gson the full LinkedHashMap<String, Any> type, so deserialized keys keep their order.
 */
package com.rentetia.moduledevices.module.print

import com.google.gson.reflect.TypeToken

class ParamMapTypeToken : TypeToken<LinkedHashMap<String, Any>>()
