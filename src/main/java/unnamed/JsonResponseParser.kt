/*
 * Re-encodes a raw reply with the presenter's Gson and decodes it as
 * SimpleResponseBean<JsonObject>. When the outer code is 0, a code inside result becomes the outer
 * status, together with msg or an empty string. Errors in that step are ignored.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

internal class JsonResponseParser(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<JsonObject>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<JsonObject> {
        val bean = presenter.gson.fromJson<SimpleResponseBean<JsonObject>>(presenter.gson.toJson(it), JsonResponseTypeToken().type)
        if (bean.code == 0) {
            try {
                if (bean.result is JsonObject) {
                    if ((bean.result as JsonObject).has("code")) {
                        // asInt accepts numeric strings like "7" as well as numbers.
                        val code: Int = (bean.result as JsonObject).get("code").asInt
                        val msg: String = (bean.result as JsonObject).let { if (it.has("msg")) it.get("msg").asString else "" }
                        bean.code = code
                        bean.msg = msg
                    }
                }
            } catch (_: Throwable) {
                // ignore
            }
        }
        return bean
    }
}
