/*
 * Normalizes a raw reply into SimpleResponseBean<JsonObject>: Gson re-parses its text with the
 * captured type, and a zero outer code gives way to a code nested in the result object. The reply
 * passes through as parsed when the outer code is nonzero or result has no code.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

internal class JsonResponseNormalizer(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<JsonObject>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<JsonObject> {
        val bean = presenter.gson.fromJson<SimpleResponseBean<JsonObject>>(presenter.gson.toJson(it), JsonResponseNormalizerTypeToken().type)
        if (bean.code == 0) {
            try {
                if (bean.result is JsonObject) {
                    if ((bean.result as JsonObject).has("code")) {
                        // Both values are read before either is assigned, so a throw leaves the
                        // bean unchanged.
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
