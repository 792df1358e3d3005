/*
 * Converts a raw JsonObject into a typed SimpleResponseBean<HighSpaceInfo> by writing it back to
 * JSON text and parsing it with the held Gson. It then lets a code and msg inside the raw "result"
 * object replace the outer ones.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.HighSpaceInfo
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class HighSpaceResponseParser(private val gsonHolder: GsonHolder) :
    (JsonObject) -> SimpleResponseBean<HighSpaceInfo> {
    override fun invoke(it: JsonObject): SimpleResponseBean<HighSpaceInfo> {
        // The JSON round trip lets Gson bind the object to the generic type captured by
        // HighSpaceResponseType.
        val result = gsonHolder.gson.fromJson<SimpleResponseBean<HighSpaceInfo>>(
            gsonHolder.gson.toJson(it),
            HighSpaceResponseType().type
        )
        // The inner code and msg override the outer ones only when the outer code is 0.
        if (result.code == 0 && it.get("result") is JsonObject) {
            // result 中带有 code 时，以它的 code 和 msg 为准
            runCatching {
                // The inner values are read from the raw JsonObject, not from the parsed bean.
                // Errors such as a non-numeric code are swallowed by runCatching, and since both
                // fields are assigned only after both reads, the outer values then stay unchanged.
                if (it.getAsJsonObject("result").has("code")) {
                    val code = it.getAsJsonObject("result").get("code").asInt
                    // A missing msg becomes an empty string, which still replaces the outer msg.
                    val msg =
                        if (it.getAsJsonObject("result").has("msg")) it.getAsJsonObject("result").get(
                            "msg"
                        ).asString else ""
                    result.code = code
                    result.msg = msg
                }
            }
        }
        return result
    }

    class HighSpaceResponseType : TypeToken<SimpleResponseBean<HighSpaceInfo>>() {}
}
