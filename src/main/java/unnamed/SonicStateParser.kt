/*
 * Decodes a response JsonObject into SimpleResponseBean<SonicStateBean> using SonicStateTypeToken.
 * If the decoded code is 0 and the raw input's result is an object with a code, the bean adopts
 * that code and msg.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.SonicStateBean
import com.google.gson.JsonObject

class SonicStateParser(
    val gsonHolder: GsonHolder
) : (JsonObject) -> SimpleResponseBean<SonicStateBean> {

    override fun invoke(it: JsonObject): SimpleResponseBean<SonicStateBean> {
        val bean = gsonHolder.getGson()
            .fromJson<SimpleResponseBean<SonicStateBean>>(
                gsonHolder.getGson().toJson(it),
                SonicStateTypeToken().type
            )
        // Normalize when outer code is 0 but result carries the real code/msg.
        if (bean.code == 0 && it.get("result") is JsonObject) {
            runCatching {
                // Reads result from the raw input rather than from the decoded bean. A non-numeric
                // code throws inside runCatching and leaves both fields unchanged.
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
