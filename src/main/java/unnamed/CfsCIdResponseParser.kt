/*
 * Parses a raw JSON reply into a SimpleResponseBean of CFSCIdBean with the presenter's Gson. It
 * then lets a status nested in "result" replace the outer code and message.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.CFSCIdBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class CfsCIdResponseParser(
    private val presenter: DevicePropertyPresenter
) : (JsonObject) -> SimpleResponseBean<CFSCIdBean>{

    override fun invoke(json: JsonObject): SimpleResponseBean<CFSCIdBean> {
        val response = presenter.gson.fromJson<SimpleResponseBean<CFSCIdBean>>(
            presenter.gson.toJson(json),
            object : TypeToken<SimpleResponseBean<CFSCIdBean>>() {}.type
        )
        // The inner status is read only when the outer code is 0 and the raw "result" is an
        // object. So {"code":0,"result":{"code":5}} ends as code 5 with an empty msg.
        if (response.code == 0 && json.get("result") is JsonObject) {
            runCatching {
                val resultJson = json.getAsJsonObject("result")
                if (resultJson.has("code")) {
                    val code = resultJson["code"].asInt
                    val msg = if (resultJson.has("msg")) resultJson["msg"].asString else ""
                    response.code = code
                    response.msg = msg
                }
            }
        }
        return response
    }
}
