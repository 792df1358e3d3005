/*
 * Keeps the SimpleResponseBean<JsonObject> type argument visible to Gson at runtime.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class JsonResponseFieldMergerTypeToken : TypeToken<SimpleResponseBean<JsonObject>>()
