/*
 * Decodes a response JsonObject into SimpleResponseBean<LcdVideoInfoBean> with
 * LcdVideoInfoTypeToken. The nested check reads result from the raw input, not from the decoded
 * bean.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.LcdVideoInfoBean
import com.google.gson.JsonObject

class LcdVideoInfoParser(
    val gsonHolder: GsonHolder
) : (JsonObject) -> SimpleResponseBean<LcdVideoInfoBean> {

    override fun invoke(it: JsonObject): SimpleResponseBean<LcdVideoInfoBean> {
        val bean = gsonHolder.getGson()
            .fromJson<SimpleResponseBean<LcdVideoInfoBean>>(
                gsonHolder.getGson().toJson(it),
                LcdVideoInfoTypeToken().type
            )
        // Normalize when outer code is 0 but result carries the real code.
        if (bean.code == 0 && it.get("result") is JsonObject) {
            // An outer code other than 0, or a result that is not an object, returns the bean as
            // decoded.
            runCatching {
                val resultJson = it.getAsJsonObject("result")
                if (resultJson.has("code")) {
                    val realCode = resultJson.get("code").asInt
                    // msg is replaced too, becoming an empty string when the nested object lacks
                    // one.
                    val realMsg = if (resultJson.has("msg")) resultJson.get("msg").asString else ""
                    bean.code = realCode
                    bean.msg = realMsg
                }
            }
        }
        return bean
    }
}
