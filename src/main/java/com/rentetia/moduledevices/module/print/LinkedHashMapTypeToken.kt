package com.rentetia.moduledevices.module.print

import com.google.gson.reflect.TypeToken

/**
 * 用于gson获取Type类型的接口类,其中泛型类型写死
 */
class LinkedHashMapTypeToken : TypeToken<LinkedHashMap<String, Any>>()
