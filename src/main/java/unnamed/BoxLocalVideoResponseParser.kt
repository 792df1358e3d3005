package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.BoxLocalVideoBean
import com.google.gson.JsonObject

/**
 * Parses a reply into SimpleResponseBean<BoxLocalVideoBean>. When the outer code is 0, a nested
 * result "code" and "msg" replace the outer ones.
 */
internal class BoxLocalVideoResponseParser(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<BoxLocalVideoBean>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<BoxLocalVideoBean> {
        val bean = presenter.gson.fromJson<SimpleResponseBean<BoxLocalVideoBean>>(presenter.gson.toJson(it), BoxLocalVideoResponseTypeToken().type)
        if (bean.code == 0) {
            try {
                // Widened to Any? because result is declared BoxLocalVideoBean. Only a runtime
                // JsonObject passes this test.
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
