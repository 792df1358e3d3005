/*
 * Decodes a response JsonObject into SimpleResponseBean<AiTest> by writing it back to a JSON
 * string and parsing that with AiTestTypeToken. When the decoded code is 0 and the raw result is
 * an object carrying its own code, that code and its msg replace the outer pair.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.AiTest
import com.google.gson.JsonObject

class AiTestParser(
    val gsonHolder: GsonHolder
) : (JsonObject) -> SimpleResponseBean<AiTest> {

    override fun invoke(it: JsonObject): SimpleResponseBean<AiTest> {
        val bean = gsonHolder.getGson()
            .fromJson<SimpleResponseBean<AiTest>>(
                gsonHolder.getGson().toJson(it),
                AiTestTypeToken().type
            )
        // Normalize when outer code is 0 but result carries the real code/msg.
        if (bean.code == 0 && it.get("result") is JsonObject) {
            runCatching {
                val resultJson = it.getAsJsonObject("result")
                if (resultJson.has("code")) {
                    val realCode = resultJson.get("code").asInt
                    // A nested object without msg leaves msg as an empty string.
                    val realMsg = if (resultJson.has("msg")) resultJson.get("msg").asString else ""
                    bean.code = realCode
                    bean.msg = realMsg
                }
            }
        }
        return bean
    }
}
