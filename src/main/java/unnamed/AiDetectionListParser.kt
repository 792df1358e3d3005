/*
 * Decodes a response JsonObject into a SimpleResponseBean whose result is another
 * SimpleResponseBean wrapping a list of AIDetectionItemBean. It then lets a code nested in result
 * override an outer code of 0.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.AIDetectionItemBean
import com.google.gson.JsonObject

class AiDetectionListParser(
    val gsonHolder: GsonHolder
) : (JsonObject) -> SimpleResponseBean<SimpleResponseBean<ArrayList<AIDetectionItemBean>>> {

    override fun invoke(it: JsonObject): SimpleResponseBean<SimpleResponseBean<ArrayList<AIDetectionItemBean>>> {
        val bean = gsonHolder.getGson()
            .fromJson<SimpleResponseBean<SimpleResponseBean<ArrayList<AIDetectionItemBean>>>>(
                gsonHolder.getGson().toJson(it),
                AiDetectionListTypeToken().type
            )
        // Normalize when outer code is 0 but result carries the real code/msg.
        if (bean.code == 0 && it.get("result") is JsonObject) {
            // Failures such as a non-numeric code are caught here. Both values are read before
            // either is set, so after a failure the bean stays as decoded.
            runCatching {
                val resultJson = it.getAsJsonObject("result")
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
