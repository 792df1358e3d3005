/*
 * Parses a raw reply into SimpleResponseBean<BoxLocalPlayBackBean> by re-serializing it and
 * reading it back with the captured generic type. A successful outer code of 0 can then be
 * overridden by a code and msg nested in the result object. Any failure in that step is swallowed
 * and the outer values stay.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.BoxLocalPlayBackBean
import com.google.gson.JsonObject

internal class BoxLocalPlayBackResponseParser(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<BoxLocalPlayBackBean>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<BoxLocalPlayBackBean> {
        val bean = presenter.gson.fromJson<SimpleResponseBean<BoxLocalPlayBackBean>>(presenter.gson.toJson(it), BoxLocalPlayBackResponseTypeToken().type)
        if (bean.code == 0) {
            try {
                // Read from the reply itself, because result is parsed as a BoxLocalPlayBackBean.
                // The override needs a JSON object there.
                if (it.get("result") is JsonObject) {
                    if (it.getAsJsonObject("result").has("code")) {
                        val code: Int = it.getAsJsonObject("result").get("code").asInt
                        // A missing msg becomes an empty string; for example, result {"code":3}
                        // gives code 3 and an empty msg.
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
