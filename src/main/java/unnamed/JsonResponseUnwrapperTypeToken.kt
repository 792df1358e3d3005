/*
 * Type capture letting Gson parse the generic SimpleResponseBean<JsonObject> response.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class JsonResponseUnwrapperTypeToken : TypeToken<SimpleResponseBean<JsonObject>>()
