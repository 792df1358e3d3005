/*
 * Rebuilds a JSON reply as a SimpleResponseBean holding a JsonObject result, using the presenter's
 * Gson. A status inside result replaces the outer one when the outer code is 0.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class JsonResponseParser2(
    private val presenter: DevicePropertyPresenter
) : (JsonObject) -> SimpleResponseBean<JsonObject> {

    override fun invoke(json: JsonObject): SimpleResponseBean<JsonObject> {
        // The tree is written back to a string so Gson can parse it with the full generic type
        // carried by the TypeToken.
        val response = presenter.gson.fromJson<SimpleResponseBean<JsonObject>>(
            presenter.gson.toJson(json),
            object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
        )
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
