/*
 * Maps a JSON reply onto a SimpleResponseBean with an untyped JsonObject result. When the outer
 * code is 0, it lifts an inner "code" and optional "msg" out of that result.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class JsonPayloadResponseParser(
    private val presenter: DevicePropertyPresenter
) : (JsonObject) -> SimpleResponseBean<JsonObject> {

    override fun invoke(json: JsonObject): SimpleResponseBean<JsonObject> {
        val response = presenter.gson.fromJson<SimpleResponseBean<JsonObject>>(
            presenter.gson.toJson(json),
            object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
        )
        if (response.code == 0 && response.result is JsonObject) {
            // Any exception while reading the inner fields is caught and discarded. The response
            // then keeps its parsed outer code and msg.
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
