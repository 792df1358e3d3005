/*
 * Builds a SimpleResponseBean of CFSIotResultBean from a JSON reply using the presenter's Gson.
 * When the outer code is 0, a "code" and "msg" inside an object "result" replace the outer status.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.CFSIotResultBean
import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class CfsIotResponseParser(
    private val presenter: DevicePropertyPresenter
) : (JsonObject) -> SimpleResponseBean<CFSIotResultBean> {

    override fun invoke(json: JsonObject): SimpleResponseBean<CFSIotResultBean> {
        val response = presenter.gson.fromJson<SimpleResponseBean<CFSIotResultBean>>(
            presenter.gson.toJson(json),
            object : TypeToken<SimpleResponseBean<CFSIotResultBean>>() {}.type
        )
        if (response.code == 0 && json.get("result") is JsonObject) {
            // Both values are read before either is assigned. A non-numeric inner code or a
            // non-string msg throws here, the exception is swallowed, and the outer status stays
            // untouched.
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
