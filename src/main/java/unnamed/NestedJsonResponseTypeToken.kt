/*
 * Captures the two-level generic SimpleResponseBean<SimpleResponseBean<JsonObject>> type for Gson
 * parsing.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class NestedJsonResponseTypeToken : TypeToken<SimpleResponseBean<SimpleResponseBean<JsonObject>>>()
