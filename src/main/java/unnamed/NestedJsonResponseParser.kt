package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

/**
 * The outer bean wraps another SimpleResponseBean. Only the outer code and msg are ever replaced
 * here, never the inner bean's.
 */
internal class NestedJsonResponseParser(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<SimpleResponseBean<JsonObject>>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<SimpleResponseBean<JsonObject>> {
        val bean = presenter.gson.fromJson<SimpleResponseBean<SimpleResponseBean<JsonObject>>>(presenter.gson.toJson(it), NestedJsonResponseTypeToken().type)
        if (bean.code == 0) {
            try {
                // Checked through Any? because result is declared SimpleResponseBean, not
                // JsonObject.
                if ((bean.result as Any?) is JsonObject) {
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
