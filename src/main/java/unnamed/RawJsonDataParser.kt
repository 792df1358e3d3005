/*
 * Turns a response JsonObject into SimpleResponseBean<JsonObject> with RawJsonDataTypeToken,
 * leaving result as a JsonObject tree. When the decoded code is 0, a code inside that tree takes
 * over along with its msg.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

class RawJsonDataParser(
    val gsonHolder: GsonHolder
) : (JsonObject) -> SimpleResponseBean<JsonObject> {

    override fun invoke(it: JsonObject): SimpleResponseBean<JsonObject> {
        val bean = gsonHolder.getGson()
            .fromJson<SimpleResponseBean<JsonObject>>(
                gsonHolder.getGson().toJson(it),
                RawJsonDataTypeToken().type
            )
        // Normalize when outer code is 0 but result carries the real code/msg.
        if (bean.code == 0 && bean.result is JsonObject) {
            runCatching {
                val resultJson = bean.result as JsonObject
                // Without a nested code nothing changes, so {"code":0,"result":{}} stays at code
                // 0.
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
