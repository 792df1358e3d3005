/*
 * Decodes a response JsonObject into SimpleResponseBean<JsonObject> with RawJsonPayloadTypeToken.
 * If the decoded code is 0 and result is an object with a code, that code and msg overwrite the
 * outer ones before the bean is returned.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

class RawJsonPayloadParser(
    val gsonHolder: GsonHolder
) : (JsonObject) -> SimpleResponseBean<JsonObject> {

    override fun invoke(it: JsonObject): SimpleResponseBean<JsonObject> {
        val bean = gsonHolder.getGson()
            .fromJson<SimpleResponseBean<JsonObject>>(
                gsonHolder.getGson().toJson(it),
                RawJsonPayloadTypeToken().type
            )
        // Normalize when outer code is 0 but result carries the real code/msg.
        if (bean.code == 0 && bean.result is JsonObject) {
            // Errors while reading the nested code or msg are swallowed, so the bean is returned
            // as Gson decoded it.
            runCatching {
                val resultJson = bean.result as JsonObject
                if (resultJson.has("code")) {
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
