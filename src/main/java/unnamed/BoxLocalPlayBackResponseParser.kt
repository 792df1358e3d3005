package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.BoxLocalPlayBackBean
import com.google.gson.JsonObject

/**
 * Parses a reply into SimpleResponseBean<BoxLocalPlayBackBean>. A nested "code" overrides only a
 * zero outer code, and a missing "msg" becomes empty.
 */
internal class BoxLocalPlayBackResponseParser(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<BoxLocalPlayBackBean>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<BoxLocalPlayBackBean> {
        val bean = presenter.gson.fromJson<SimpleResponseBean<BoxLocalPlayBackBean>>(presenter.gson.toJson(it), BoxLocalPlayBackResponseTypeToken().type)
        if (bean.code == 0) {
            try {
                // Cast to Any? because result is declared BoxLocalPlayBackBean. The override needs
                // a JsonObject at runtime.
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
