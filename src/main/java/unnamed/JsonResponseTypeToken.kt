/*
 * Holds SimpleResponseBean<JsonObject> as a reified type for Gson's fromJson.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class JsonResponseTypeToken : TypeToken<SimpleResponseBean<JsonObject>>()
