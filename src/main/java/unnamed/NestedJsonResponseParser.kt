/*
 * Parses a raw reply whose result is typed as another SimpleResponseBean into a two-level bean.
 * With an outer code of 0, the inner code and msg are copied up to the outer bean, so callers
 * checking the outer status see the inner one.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.google.gson.JsonObject

internal class NestedJsonResponseParser(val presenter: DevicePropertyPresenter) : Function1<JsonObject, SimpleResponseBean<SimpleResponseBean<JsonObject>>> {
    override fun invoke(it: JsonObject): SimpleResponseBean<SimpleResponseBean<JsonObject>> {
        val bean = presenter.gson.fromJson<SimpleResponseBean<SimpleResponseBean<JsonObject>>>(presenter.gson.toJson(it), NestedJsonResponseTypeToken().type)
        if (bean.code == 0) {
            try {
                // Read from the reply itself, because result is parsed as a SimpleResponseBean,
                // not a JsonObject.
                if (it.get("result") is JsonObject) {
                    if (it.getAsJsonObject("result").has("code")) {
                        // A bad inner code is swallowed here, and the outer status stays as
                        // parsed.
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
