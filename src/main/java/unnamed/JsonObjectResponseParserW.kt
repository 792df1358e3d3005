package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * Parses a JsonObject into a SimpleResponseBean<JsonObject> by writing it to JSON and reading it
 * back through the held Gson. When the outer code is 0 and the parsed result carries its own code,
 * that code and its msg replace the outer pair.
 */
class JsonObjectResponseParserW(private val gsonHolder: GsonHolder) :
    (JsonObject) -> SimpleResponseBean<JsonObject> {
    override fun invoke(it: JsonObject): SimpleResponseBean<JsonObject> {
        val result = gsonHolder.gson.fromJson<SimpleResponseBean<JsonObject>>(
            gsonHolder.gson.toJson(it),
            JsonObjectResponseType().type
        )
        // Nothing is replaced when the outer code is non-zero or when result is missing or not an
        // object.
        if (result.code == 0 && result.result is JsonObject) {
            // result 中带有 code 时，以它的 code 和 msg 为准
            runCatching {
                // A failing read, such as a non-numeric code, is swallowed, and because the fields
                // are set only after both reads, the bean is returned unchanged.
                if ((result.result as JsonObject).has("code")) {
                    val code = (result.result as JsonObject).get("code").asInt
                    // A missing msg yields "".
                    val msg =
                        if ((result.result as JsonObject).has("msg")) (result.result as JsonObject).get(
                            "msg"
                        ).asString else ""
                    result.code = code
                    result.msg = msg
                }
            }
        }
        return result
    }

    class JsonObjectResponseType : TypeToken<SimpleResponseBean<JsonObject>>() {}
}
