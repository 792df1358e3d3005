/*
 * Parses a reply into a SimpleResponseBean whose result stays a raw JsonObject. It then copies a
 * "code" and "msg" found inside that result onto the response.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

internal class JsonListResponseParser(
    private val presenter: DevicePropertyPresenter
) : (JsonObject) -> SimpleResponseBean<JsonObject> {

    override fun invoke(json: JsonObject): SimpleResponseBean<JsonObject> {
        val response = presenter.gson.fromJson<SimpleResponseBean<JsonObject>>(
            presenter.gson.toJson(json),
            object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
        )
        // The type check on the parsed result also rules out null, so a reply with no "result" is
        // returned exactly as Gson built it. A nonzero outer code skips the override as well.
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
