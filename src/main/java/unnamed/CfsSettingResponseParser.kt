/*
 * Converts a JSON reply into a SimpleResponseBean of CFSSettingBean with the presenter's Gson.
 * When the outer code is 0, it moves an inner status from "result" up to the top level.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.CFSSettingBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class CfsSettingResponseParser(
    private val presenter: DevicePropertyPresenter
) : (JsonObject) -> SimpleResponseBean<CFSSettingBean> {

    override fun invoke(json: JsonObject): SimpleResponseBean<CFSSettingBean> {
        val response = presenter.gson.fromJson<SimpleResponseBean<CFSSettingBean>>(
            presenter.gson.toJson(json),
            object : TypeToken<SimpleResponseBean<CFSSettingBean>>() {}.type
        )
        if (response.code == 0 && json.get("result") is JsonObject) {
            runCatching {
                val resultJson = json.getAsJsonObject("result")
                // Without an inner "code" nothing changes, even if "msg" is present. With a "code"
                // but no "msg", msg becomes an empty string.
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
