/*
 * Converts a JSON reply into a SimpleResponseBean of LcdVideoUploadBean with the presenter's Gson.
 * When the outer code is 0, it overrides the outer status with a nested one from "result".
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.LcdVideoUploadBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class LcdVideoUploadParser(
    private val presenter: DevicePropertyPresenter
) : (JsonObject) -> SimpleResponseBean<LcdVideoUploadBean> {

    override fun invoke(json: JsonObject): SimpleResponseBean<LcdVideoUploadBean> {
        val response = presenter.gson.fromJson<SimpleResponseBean<LcdVideoUploadBean>>(
            presenter.gson.toJson(json),
            object : TypeToken<SimpleResponseBean<LcdVideoUploadBean>>() {}.type
        )
        if (response.code == 0 && json.get("result") is JsonObject) {
            runCatching {
                val resultJson = json.getAsJsonObject("result")
                if (resultJson.has("code")) {
                    val code = resultJson["code"].asInt
                    // A missing "msg" gives an empty string. So an inner {"code":7} leaves msg
                    // empty rather than keeping the outer message.
                    val msg = if (resultJson.has("msg")) resultJson["msg"].asString else ""
                    response.code = code
                    response.msg = msg
                }
            }
        }
        return response
    }
}
