/*
 * Produces a SimpleResponseBean<JsonObject> from a raw reply, re-encoding it with the presenter's
 * Gson and decoding it with the captured type. A zero outer code is replaced by result.code when
 * that is present, and msg is taken along with it.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

internal class JsonResponseFieldMerger(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<JsonObject>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<JsonObject> {
        val bean = presenter.gson.fromJson<SimpleResponseBean<JsonObject>>(presenter.gson.toJson(it), JsonResponseFieldMergerTypeToken().type)
        if (bean.code == 0) {
            try {
                if (bean.result is JsonObject) {
                    if ((bean.result as JsonObject).has("code")) {
                        val code: Int = (bean.result as JsonObject).get("code").asInt
                        // msg falls back to an empty string; a non-string msg such as an object
                        // throws, and the catch keeps the outer values.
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
