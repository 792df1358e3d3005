/*
 * Decodes a response JsonObject into SimpleResponseBean<JsonObject> via RawJsonResponseTypeToken,
 * keeping result untyped. A code nested inside result then overrides an outer code of 0, and msg
 * follows it.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

class RawJsonResponseParser(
    val gsonHolder: GsonHolder
) : (JsonObject) -> SimpleResponseBean<JsonObject> {

    override fun invoke(it: JsonObject): SimpleResponseBean<JsonObject> {
        val bean = gsonHolder.getGson()
            .fromJson<SimpleResponseBean<JsonObject>>(
                gsonHolder.getGson().toJson(it),
                RawJsonResponseTypeToken().type
            )
        // Normalize when outer code is 0 but result carries the real code/msg.
        if (bean.code == 0 && bean.result is JsonObject) {
            runCatching {
                val resultJson = bean.result as JsonObject
                if (resultJson.has("code")) {
                    // Example: {"code":0,"result":{"code":7}} returns code 7 and msg "".
                    val realCode = resultJson.get("code").asInt
                    val realMsg = if (resultJson.has("msg")) resultJson.get("msg").asString else ""
                    bean.code = realCode
                    bean.msg = realMsg
                }
            }
        }
        return bean
    }
}
