/*
 * Decodes a response JsonObject into SimpleResponseBean<JsonObject> with RawJsonStatusTypeToken,
 * leaving result as a JsonObject. When the outer code is 0, a code found in result replaces it.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

class RawJsonStatusParser(
    val gsonHolder: GsonHolder
) : (JsonObject) -> SimpleResponseBean<JsonObject> {

    override fun invoke(it: JsonObject): SimpleResponseBean<JsonObject> {
        val bean = gsonHolder.getGson()
            .fromJson<SimpleResponseBean<JsonObject>>(
                gsonHolder.getGson().toJson(it),
                RawJsonStatusTypeToken().type
            )
        // Normalize when outer code is 0 but result carries the real code.
        if (bean.code == 0 && bean.result is JsonObject) {
            runCatching {
                val resultJson = bean.result as JsonObject
                if (resultJson.has("code")) {
                    val realCode = resultJson.get("code").asInt
                    // msg is copied as well and defaults to an empty string. A nonzero outer code
                    // skips this block entirely.
                    val realMsg = if (resultJson.has("msg")) resultJson.get("msg").asString else ""
                    bean.code = realCode
                    bean.msg = realMsg
                }
            }
        }
        return bean
    }
}
