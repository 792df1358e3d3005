/*
 * Parses a JSON reply into a SimpleResponseBean holding a CommonListBean of LcdVideoInfoBean,
 * using the presenter's Gson. When the outer code is 0, a "code" and "msg" inside the raw "result"
 * object replace the outer status.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.LcdVideoInfoBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class LcdVideoInfoListParser(
    private val presenter: DevicePropertyPresenter
): (JsonObject) -> SimpleResponseBean<CommonListBean<LcdVideoInfoBean>> {

    override fun invoke(json: JsonObject): SimpleResponseBean<CommonListBean<LcdVideoInfoBean>> {
        val response = presenter.gson.fromJson<SimpleResponseBean<CommonListBean<LcdVideoInfoBean>>>(
            presenter.gson.toJson(json),
            object : TypeToken<SimpleResponseBean<CommonListBean<LcdVideoInfoBean>>>() {}.type
        )
        // This checks the raw JSON, not the typed list. A "result" that is an array or is missing
        // therefore skips the override.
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
