/*
 * Converts a raw reply into SimpleResponseBean<BoxLocalVideoBean> and lifts a result-level status
 * into the outer fields. Gson reads the reply's text with the captured generic type. Only when
 * that outer code is 0 do the nested code and msg, if present, take over.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.BoxLocalVideoBean
import com.google.gson.JsonObject

internal class BoxLocalVideoResponseParser(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<BoxLocalVideoBean>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<BoxLocalVideoBean> {
        val bean = presenter.gson.fromJson<SimpleResponseBean<BoxLocalVideoBean>>(presenter.gson.toJson(it), BoxLocalVideoResponseTypeToken().type)
        if (bean.code == 0) {
            try {
                // Read from the reply itself, because result is parsed as a BoxLocalVideoBean.
                // Only a JSON object passes this test.
                if (it.get("result") is JsonObject) {
                    if (it.getAsJsonObject("result").has("code")) {
                        // A non-numeric code throws here and is swallowed, so the outer code and
                        // msg are kept.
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
