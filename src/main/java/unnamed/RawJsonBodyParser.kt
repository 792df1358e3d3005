/*
 * Parses a response JsonObject into SimpleResponseBean<JsonObject> through the holder's gson
 * property and RawJsonBodyTypeToken. If the decoded result object has a code, that code and its
 * msg then replace an outer code of 0.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

class RawJsonBodyParser(
    val gsonHolder: GsonHolder
) : (JsonObject) -> SimpleResponseBean<JsonObject> {

    override fun invoke(it: JsonObject): SimpleResponseBean<JsonObject> {
        val bean = gsonHolder.gson
            .fromJson<SimpleResponseBean<JsonObject>>(
                gsonHolder.gson.toJson(it),
                RawJsonBodyTypeToken().type
            )
        // Normalize when outer code is 0 but result carries the real code/msg.
        if (bean.code == 0 && bean.result is JsonObject) {
            runCatching {
                val resultJson = bean.result as JsonObject
                if (resultJson.has("code")) {
                    // Both values are read before either is assigned, so a msg that fails to read
                    // leaves code and msg untouched.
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
