/*
 * Another capture of SimpleResponseBean<JsonObject> for Gson's generic deserialization.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class JsonResponseTypeToken2 : TypeToken<SimpleResponseBean<JsonObject>>()
