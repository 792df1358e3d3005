/*
 * Parses a JSON reply into a SimpleResponseBean with a raw JsonObject result, using the
 * presenter's Gson. A "code" and "msg" inside that result then replace the outer status.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class ObjectResponseParser(
    private val presenter: DevicePropertyPresenter
) : (@ParameterName(name = "it") JsonObject) -> SimpleResponseBean<JsonObject> {

    override fun invoke(it: JsonObject): SimpleResponseBean<JsonObject> {
        val response = presenter.gson.fromJson<SimpleResponseBean<JsonObject>>(
            presenter.gson.toJson(it),
            object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
        )
        // Nonzero outer codes are kept. Only a reply with outer code 0 and an object result is
        // examined; for example, an inner {"code":2} turns code 0 into 2.
        if (response.code == 0 && response.result is JsonObject) {
            runCatching {
                val resultJson = response.result as JsonObject
                if (resultJson.has("code")) {
                    val code = (response.result as JsonObject)["code"].asInt
                    val msg = if (resultJson.has("msg")) resultJson["msg"].asString else ""
                    response.code = code
                    response.msg = msg
                }
            }
        }
        return response
    }
}
