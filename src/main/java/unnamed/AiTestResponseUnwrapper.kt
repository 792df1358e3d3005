/*
 * Turns a raw JSON reply into a SimpleResponseBean<AiTest> by round-tripping it through the
 * presenter's Gson with the captured generic type. When the outer code is 0 and the reply's result
 * object carries its own code, that nested code and msg replace the outer ones.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.AiTest
import com.google.gson.JsonObject

internal class AiTestResponseUnwrapper(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<AiTest>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<AiTest> {
        val bean = presenter.gson.fromJson<SimpleResponseBean<AiTest>>(presenter.gson.toJson(it), AiTestResponseTypeToken().type)
        if (bean.code == 0) {
            try {
                if (it.get("result") is JsonObject) {
                    if (it.getAsJsonObject("result").has("code")) {
                        val code: Int = it.getAsJsonObject("result").get("code").asInt
                        // Both values are read before either is set, so a throw on msg leaves the
                        // outer pair in place.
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
