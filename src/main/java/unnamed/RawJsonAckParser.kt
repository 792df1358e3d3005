/*
 * Decodes a response JsonObject into SimpleResponseBean<JsonObject>, so result stays an untyped
 * JsonObject tree. Because of that, the nested code check reads result from the decoded bean
 * instead of the input.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

class RawJsonAckParser(
    val gsonHolder: GsonHolder
) : (JsonObject) -> SimpleResponseBean<JsonObject> {

    override fun invoke(it: JsonObject): SimpleResponseBean<JsonObject> {
        val bean = gsonHolder.getGson()
            .fromJson<SimpleResponseBean<JsonObject>>(
                gsonHolder.getGson().toJson(it),
                RawJsonAckTypeToken().type
            )
        // Normalize when outer code is 0 but result carries the real code.
        if (bean.code == 0 && bean.result is JsonObject) {
            runCatching {
                val resultJson = bean.result as JsonObject
                if (resultJson.has("code")) {
                    // Example: outer code 0 with result {"code":2,"msg":"x"} returns code 2 and
                    // msg "x". If code is not numeric, the exception is caught and the bean keeps
                    // code 0.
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
