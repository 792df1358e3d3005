/*
 * Generic type holder so Gson parses result as a JsonObject.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class JsonResponseCodeMergerTypeToken : TypeToken<SimpleResponseBean<JsonObject>>()
