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
                // Read from the reply itself, because result is parsed as an AiTest. The override
                // runs only when the reply's result is a JSON object.
                if (it.get("result") is JsonObject) {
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
