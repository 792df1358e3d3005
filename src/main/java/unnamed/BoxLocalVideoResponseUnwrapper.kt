/*
 * Builds a SimpleResponseBean<BoxLocalVideoBean> from a raw reply and lets a status nested in its
 * result override a zero outer status. Nested fields are read from the raw reply rather than the
 * parsed bean, because result is parsed as a BoxLocalVideoBean.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.BoxLocalVideoBean
import com.google.gson.JsonObject

internal class BoxLocalVideoResponseUnwrapper(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<BoxLocalVideoBean>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<BoxLocalVideoBean> {
        val bean = presenter.gson.fromJson<SimpleResponseBean<BoxLocalVideoBean>>(presenter.gson.toJson(it), BoxLocalVideoResponseUnwrapperTypeToken().type)
        if (bean.code == 0) {
            try {
                if (it.get("result") is JsonObject) {
                    // Example: {"code":0,"result":{"code":2,"msg":"x"}} ends with code 2 and msg
                    // "x".
                    if (it.getAsJsonObject("result").has("code")) {
                        val code: Int = it.getAsJsonObject("result").get("code").asInt
                        val msg: String = it.getAsJsonObject("result").let { if (it.has("msg")) it.get("msg").asString else "" }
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
