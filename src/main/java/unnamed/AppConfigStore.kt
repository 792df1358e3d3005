package unnamed

import com.google.gson.Gson
import com.rentetia.baselibrary.model.bean.ServerConfigBean
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import java.util.Locale

/**
 * Cache of the server configs: each config type's JSON kept in the "appConfig" store (per language
 * when the type has one), and the config version they were fetched at (-1 before the first fetch).
 * The debug page's environment switch clears that store.
 */
object AppConfigStore {
    private val configVersion by lazy { SharePreferenceUtils(Utils.getApp(), "server_config_version", -1, "appConfig") }

    private fun prefKey(key: String, hasLanguage: Boolean): String =
        if (hasLanguage) key + "_" + Locale.getDefault().language else key

    fun getConfigVersion(): Int = configVersion.getValue()

    fun saveConfigVersion(version: Int) {
        configVersion.setValue(version)
    }

    fun saveServerConfig(key: String, hasLanguage: Boolean, json: String) {
        SharePreferenceUtils(Utils.getApp(), prefKey(key, hasLanguage), "", "appConfig").setValue(json)
    }

    fun getConfig(key: String, hasLanguage: Boolean): ServerConfigBean? {
        val json = SharePreferenceUtils(Utils.getApp(), prefKey(key, hasLanguage), "", "appConfig").getValue()
        if (json.isEmpty()) return null
        return runCatching { Gson().fromJson(json, ServerConfigBean::class.java) }.getOrNull()
    }

    private val pushBinding by lazy { SharePreferenceUtils(Utils.getApp(), "push_binding", "") }

    /** Whether (push token, login token, language) is the triple last bound to the backend. */
    fun isPushBound(pushToken: String, loginToken: String, lang: String): Boolean =
        pushBinding.getValue() == listOf(pushToken, loginToken, lang).joinToString("\n")

    fun savePushBinding(pushToken: String, loginToken: String, lang: String) {
        pushBinding.setValue(listOf(pushToken, loginToken, lang).joinToString("\n"))
    }

    /** The colours a model is drawn in, as #AARRGGBB; a model's colour is an index here (0 the default). */
    fun getModelColors(): List<String> = listOf("#FFC8C8C8", "#FF4A90E2", "#FFF5A623", "#FF7ED321")

    /** Whether the native renderer runs on its Filament backend (off: the GL one). */
    fun getNativeLibConfig(): Boolean = false
}
