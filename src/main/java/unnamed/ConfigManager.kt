/*
 * Serves server configs from AppConfigStore and reloads them from the network through one shared
 * instance. The synchronous getters read only the cache. fetchConfigs launches a main-dispatcher
 * coroutine that may wait, then runs loadConfig and passes its result, or null on an error, to a
 * callback. Base and task loads record in hasServerConfig whether a config came back, and refresh
 * reads that flag.
 */
package unnamed

import android.net.Uri
import com.rentetia.baselibrary.model.bean.ServerConfigBean
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConfigManager {
    companion object {
        /**
         * Built once, on first access and under a lock, so concurrent callers share one instance.
         */
        private val lazyInstance: Lazy<ConfigManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ConfigManager() }
        @JvmStatic
        fun getInstance(): ConfigManager = lazyInstance.value

        val instance: ConfigManager
            @JvmName("instance") get() = getInstance()
    }

    /** Set once home is on screen. */
    private var homeReady = false

    fun isHomeReady(): Boolean = homeReady

    fun setHomeReady(ready: Boolean) {
        homeReady = ready
    }

    fun getServerConfig(): ServerConfigBean? = getBaseConfig()

    /** When the square feed was last refreshed; 0 asks for a refresh on the next visit. */
    private var squareRefreshTime = 0L

    fun setSquareRefreshTime(time: Long) {
        squareRefreshTime = time
    }

    private val isLoading = AtomicBoolean(false)
    /**
     * Set from the result of each base or task load; refresh reads it to decide whether loading is
     * needed.
     */
    private val hasServerConfig = AtomicBoolean(false)
    private val scope = CoroutineScope(Dispatchers.Main)

    fun fetchTaskConfigs() {
        // Waits 5000 ms, then loads the language-aware types. The cache key comes from the first
        // type, so this fills "aConfig3", the entry getLanguageConfig reads.
        fetchConfigs(arrayListOf(3, 4, 5, 6, 22, 37), true, 5_000L) {
            hasServerConfig.set(it != null)
        }
    }

    fun refresh(isForce: Boolean = false) {
        // Unforced calls do nothing once a base or task load has returned a config. Otherwise the
        // base types start after 2000 ms and the task types after 5000 ms.
        if (hasServerConfig.get() && !isForce) return
        scheduleRefresh(2_000L)
        fetchTaskConfigs()
    }
    /**
     * Each of these loads a single type without language, cached under "aConfig" plus that type,
     * such as "aConfig33".
     */
    suspend fun fetchConfig33() = loadConfig(arrayListOf(33), false)
    suspend fun fetchConfig21() = loadConfig(arrayListOf(21), false)
    suspend fun fetchConfig14() = loadConfig(arrayListOf(14), false)
    suspend fun fetchConfig27() = loadConfig(arrayListOf(27), false)
    suspend fun fetchConfig17() = loadConfig(arrayListOf(17), false)

    // Returns the cached config when its version is current; otherwise requests it,
    // falling back to the cached config when the request fails or returns nothing.
    private suspend fun loadConfig(typeC: List<Int>, hasLanguage: Boolean): ServerConfigBean? {
        // Only the first type names the entry, so [1, 7, 8, …] from scheduleRefresh and [1, 7, …,
        // 24, 30] from getBaseConfig share "aConfig1".
        val key = "aConfig" + typeC[0]
        val currentVersion = AppConfigStore.getConfigVersion()
        val cache = AppConfigStore.getConfig(key, hasLanguage)
        val cacheVersion = cache?.version ?: -1
        // A value of -1 means no stored version. With 5 stored and 5 cached, the cache is returned
        // with no request; with 5 stored and 4 cached, or no cache, the config is requested again.
        if (currentVersion != -1 && currentVersion == cacheVersion) {
            return cache
        }
        return runCatching {
             val config = PrinterTypeViewModel().fetchServerConfig(typeC, key, hasLanguage)
            if (currentVersion == -1 && config != null) {
                AppConfigStore.saveConfigVersion(config.version)
            }
            config ?: cache
        }.getOrElse { cache }
    }

    suspend fun fetchConfig15() = loadConfig(arrayListOf(15), false)
    suspend fun fetchConfig42() = loadConfig(arrayListOf(42), false)

    fun getWhitelist(): ArrayList<String> {
        val serverConfig = getBaseConfig()
        val whitelist = serverConfig?.externalLink?.whitelist as? ArrayList<String> ?: arrayListOf()

        // A missing, empty or non-ArrayList whitelist falls back to the four built-in hosts.
        if (whitelist.isEmpty()) {
            whitelist.add("site-one.example")
            whitelist.add("site-two.example")
            whitelist.add("site-three.example")
            whitelist.add("site-four.example")
        }
        return whitelist
    }

    fun isWhitelistedUrl(url: String): Boolean {
        val rawScheme = Uri.parse(url).scheme
        // Links carrying linkType under a non-http scheme pass without any host check.
        if (url.contains("linkType") && rawScheme != null && !rawScheme.startsWith("http", ignoreCase = true)) {
            return true
        }
        val normalizedUrl = if (url.startsWith("http", ignoreCase = true)) {
            url
        } else {
            // Bare hosts get a scheme so that Uri can find the host: "site-one.example/a" parses
            // with host "site-one.example". URLs starting with https already start with http and
            // are kept as they are.
            String.format("http://%s", url)
        }
        val uri = Uri.parse(normalizedUrl)
        // Matches the host exactly or as a subdomain. "m.site-one.example" passes for
        // "site-one.example", but "xsite-one.example" does not, because of the leading dot.
        return getWhitelist().any { domain ->
            uri.host.equals(domain, ignoreCase = true) ||
                uri.host?.endsWith(String.format("%s%s", ".", domain), ignoreCase = true) == true
        }
    }

    fun getBaseConfig(): ServerConfigBean? = getCachedConfig(arrayListOf(1, 7, 8, 9, 16, 18, 20, 24, 30), false)

    fun getLanguageConfig(): ServerConfigBean? = getCachedConfig(arrayListOf(3, 4, 5, 6, 22, 37), true)

    fun getCachedConfig(typeC: List<Int>, hasLanguage: Boolean): ServerConfigBean? {
        val key = "aConfig" + typeC[0]
        return AppConfigStore.getConfig(key, hasLanguage)
    }

    fun fetchActivityIds(callback: (String?, String?) -> Unit) {
        fetchConfigs(arrayListOf(40), false, 0L) {
            callback(it?.settings?.activityId, it?.settings?.taskCenterDrawId)
        }
    }

    fun scheduleRefresh(delayTime: Long) {
        fetchConfigs(arrayListOf(1, 7, 8, 9, 16, 18, 20, 30), false, delayTime) {
            hasServerConfig.set(it != null)
        }
    }

    fun fetchConfigs(typeC: List<Int>, hasLanguage: Boolean, delayTime: Long = 0L, callback: ((ServerConfigBean?) -> Unit)? = null) {
        // An empty list reports null at once, on the caller's thread, and never reaches
        // loadConfig, which reads typeC[0].
        if (typeC.isEmpty()) {
            callback?.invoke(null)
            return
        }
        val exceptionHandler = ConfigErrorHandler(callback)
        scope.launch(exceptionHandler) {
            if (delayTime != 0L) {
                delay(delayTime)
            }
            val result = loadConfig(typeC, hasLanguage)
            callback?.invoke(result)
        }
    }

    private class ConfigErrorHandler(
        private val callback: ((ServerConfigBean?) -> Unit)?,
    ) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        /**
         * Callers thus see a crash in the launched coroutine as a null result.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            callback?.invoke(null)
        }
    }
}
