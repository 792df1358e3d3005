/*
 * Captures SimpleResponseBean<JsonObject> for Gson, since generic arguments are erased at runtime.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class JsonResponseNormalizerTypeToken : TypeToken<SimpleResponseBean<JsonObject>>()
