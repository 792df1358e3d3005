/*
 * Turns a JSON reply into a SimpleResponseBean with a JsonObject result using the presenter's
 * Gson. When the outer code is 0, a status nested in result overrides the outer one.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class JsonObjectResponseParser(
    private val presenter: DevicePropertyPresenter
) : (JsonObject) -> SimpleResponseBean<JsonObject> {

    override fun invoke(json: JsonObject): SimpleResponseBean<JsonObject> {
        val response = presenter.gson.fromJson<SimpleResponseBean<JsonObject>>(
            presenter.gson.toJson(json),
            object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
        )
        // For example, {"code":0,"result":{"code":3,"msg":"x"}} yields code 3 and msg "x". An
        // outer code of 1 is returned as is.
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
