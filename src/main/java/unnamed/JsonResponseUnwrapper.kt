/*
 * Unwraps a raw reply into SimpleResponseBean<JsonObject>, letting a status nested in result
 * override a successful outer one. For example, {"code":0,"msg":"ok","result":{"code":4}} returns
 * code 4 with an empty msg, while result itself is kept.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

internal class JsonResponseUnwrapper(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<JsonObject>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<JsonObject> {
        // The reply is serialized to text and parsed again so Gson can bind the typed result
        // field.
        val bean = presenter.gson.fromJson<SimpleResponseBean<JsonObject>>(presenter.gson.toJson(it), JsonResponseUnwrapperTypeToken().type)
        if (bean.code == 0) {
            try {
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
