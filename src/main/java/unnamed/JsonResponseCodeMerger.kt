/*
 * Parses a raw reply into SimpleResponseBean<JsonObject> through a Gson round trip. If the outer
 * code is 0, it then promotes code and msg from the result object into the outer fields. Because
 * result is already a JsonObject here, it is read from the bean.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

internal class JsonResponseCodeMerger(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<JsonObject>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<JsonObject> {
        val bean = presenter.gson.fromJson<SimpleResponseBean<JsonObject>>(presenter.gson.toJson(it), JsonResponseCodeMergerTypeToken().type)
        if (bean.code == 0) {
            try {
                // A null or absent result fails this check.
                if (bean.result is JsonObject) {
                    if ((bean.result as JsonObject).has("code")) {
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
