package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.AiTest
import com.google.gson.JsonObject

/**
 * Maps a raw reply onto SimpleResponseBean<AiTest>. A "code" inside result replaces the outer code
 * only while that outer code is 0.
 */
internal class AiTestResponseParser(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<AiTest>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<AiTest> {
        val bean = presenter.gson.fromJson<SimpleResponseBean<AiTest>>(presenter.gson.toJson(it), AiTestAltTypeToken().type)
        if (bean.code == 0) {
            try {
                // Tested through Any? because result is declared AiTest. The override runs only
                // when result holds a JsonObject at runtime.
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
