/*
 * Builds a SimpleResponseBean with an untyped JsonObject result from a JSON reply using the
 * presenter's Gson. When the outer code is 0, it lifts a nested status out of that result.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class RawJsonResponseParser2(
    private val presenter: DevicePropertyPresenter
) : (JsonObject) -> SimpleResponseBean<JsonObject> {

    override fun invoke(json: JsonObject): SimpleResponseBean<JsonObject> {
        val response = presenter.gson.fromJson<SimpleResponseBean<JsonObject>>(
            presenter.gson.toJson(json),
            object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
        )
        if (response.code == 0 && response.result is JsonObject) {
            runCatching {
                val resultJson = response.result as JsonObject
                // An inner "msg" without an inner "code" is ignored. The override needs "code" and
                // then takes "msg" or an empty string.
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
