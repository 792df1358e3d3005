/*
 * Decodes a response JsonObject into SimpleResponseBean<GCodeFilamentsResultBean> through the
 * holder's gson property and GCodeFilamentsTypeToken. It then copies a nested result code and msg
 * over an outer code of 0.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.GCodeFilamentsResultBean
import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

class GCodeFilamentsParser(
    val gsonHolder: GsonHolder
) : (JsonObject) -> SimpleResponseBean<GCodeFilamentsResultBean> {

    override fun invoke(it: JsonObject): SimpleResponseBean<GCodeFilamentsResultBean> {
        val bean = gsonHolder.gson
            .fromJson<SimpleResponseBean<GCodeFilamentsResultBean>>(
                gsonHolder.gson.toJson(it),
                GCodeFilamentsTypeToken().type
            )
        // Normalize when outer code is 0 but result carries the real code/msg.
        if (bean.code == 0 && it.get("result") is JsonObject) {
            runCatching {
                val resultJson = it.getAsJsonObject("result")
                if (resultJson.has("code")) {
                    // Example: {"code":0,"result":{"code":3}} ends with code 3 and an empty msg. A
                    // code that is not a number is caught and changes nothing.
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
