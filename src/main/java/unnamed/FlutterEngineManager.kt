/*
 * Keeps a process-wide list of Flutter engine holders, all built from one shared
 * FlutterEngineGroup, and sends native state to them as JSON strings over each holder's method
 * channel. The state includes launch and user config, HTTP headers, theme, the initial route and
 * activity results. Each broadcast launches on IO, holds a mutex so events reach the engines one
 * at a time rather than interleaved, and switches to Main for every invokeMethod. createEngine
 * registers a holder and warms a cached QR engine first; removeEngine unregisters it so it stops
 * receiving events. The engine group is built on first access, so BaseApplication.appContext must
 * be set by then.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.router.FlutterActionEvent
import com.rentetia.baselibrary.router.FlutterConfigBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

object FlutterEngineManager {
    /**
     * Gson is built on first use and shared by most builders here, but buildInitRouteEvent creates
     * its own instance.
     */
    private val gsonLazy = lazy { Gson() }
    val gson: Gson get() = gsonLazy.value

    /**
     * The synchronized lazy makes concurrent first accesses build a single group; it throws
     * NullPointerException if appContext is still null at that point.
     */
    private val engineGroupLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FlutterEngineGroup(BaseApplication.appContext!!)
    }
    val engineGroup: FlutterEngineGroup get() = engineGroupLazy.value

    /**
     * A copy-on-write list lets a broadcast iterate a snapshot while other threads add or remove
     * holders.
     */
    val engines = CopyOnWriteArrayList<FlutterEngineHolder>()
    /**
     * This mutex is shared by broadcastAction and sendToLastEngine, so their deliveries never
     * overlap.
     */
    private val engineMutex = Mutex()

    /** 子线程 suspend 调用：Mutex 互斥，UI 回调 withContext(Main) */
    fun broadcastAction(action: FlutterActionEvent) {
        AppDispatchers.scope.launch(Dispatchers.IO) {
            engineMutex.withLock {
                engines.forEach {
                    withContext(Dispatchers.Main) {
                        // A holder whose channel is null is skipped silently.
                        it.channel?.invokeMethod(action.action, action.value)
                    }
                }
            }
        }
    }

    /**
     * 只发送给最后一个引擎（如 initRoute）
     */
    fun sendToLastEngine(action: FlutterActionEvent) {
        AppDispatchers.scope.launch(Dispatchers.IO) {
            engineMutex.withLock {
                // The last element is the most recently added holder still registered; an empty
                // list sends nothing.
                engines.lastOrNull()?.let { last ->
                    withContext(Dispatchers.Main) {
                        last.channel?.invokeMethod(action.action, action.value)
                    }
                }
            }
        }
    }

    fun buildLaunchConfig(vipCenter: Boolean): FlutterActionEvent {
        val jsonObject = JsonObject().apply {
            addProperty("baseUrl", ApiUrlConfig.appBaseUrl)
            addProperty("shareHost", ApiUrlConfig.getShareHost(AppConfig.isDomesticApp))
            addProperty("vipCenter", vipCenter)
            // The current request headers are converted to a nested JSON object rather than a
            // string, so Flutter receives them as a map.
            add("httpHeader", gson.toJsonTree(ExtendedRetrofitClient.getHeaders()).asJsonObject)
        }
        return FlutterActionEvent("launchConfig", jsonObject.toString())
    }

    fun buildInitRouteEvent(route: String, params: Map<String, Any?>?): FlutterActionEvent {
        val map = HashMap<String, Any>().apply {
            put("routeName", route)
            // A null params leaves out the key, so route "home" with no params serializes to
            // {"routeName":"home"}.
            params?.let { put("routeParams", it) }
        }
        return FlutterActionEvent("initRoute", Gson().toJson(map))
    }

    fun buildThemeConfigEvent(isDark: Boolean): FlutterActionEvent {
        val json = JsonObject().apply {
            // Dark mode is encoded as 1 and light mode as 0.
            addProperty("themeMode", if (isDark) 1 else 0)
        }
        return FlutterActionEvent("themeConfig", json.toString())
    }

    fun buildConfigEvent(userInfo: AdminLoginInfoBeanNew?, modelModeration: String?): FlutterActionEvent {
        val config = FlutterConfigBean().apply {
            debug = AppConfig.isDebug()
            name = userInfo?.profileUserInfo?.base?.nickName ?: ""
            avatarUrl = userInfo?.profileUserInfo?.base?.avatar ?: ""
            // The main-app check comes first, so a main app yields "0" even when isOverseas is
            // true.
            channel = if (AppConfig.isMainApp()) {
                "0"
            } else if (AppConfig.isOverseas) {
                "2"
            } else {
                "1"
            }
            isModeler = userInfo?.isModeler() ?: false
            memberLevel = userInfo?.memberUserInfo?.level ?: 0
            email = userInfo?.profileUserInfo?.base?.email ?: ""
            // The theme is read from the application context at build time, and a null context
            // gives 0.
            themeMode = if (BaseApplication.appContext?.isDarkMode() == true) 1 else 0
            // The bean's own default is kept unless a value is passed.
            if (modelModeration != null) {
                this.modelModeration = modelModeration
            }
        }
        return FlutterActionEvent("config", gson.toJson(config))
    }

    fun warmUpEngineGroup() {
        // toString only forces the lazy group to initialize, so a later createEngine doesn't pay
        // that cost.
        engineGroup.toString()
    }

    fun sendBaseUrl() {
        broadcastAction(FlutterActionEvent("baseUrl", ApiUrlConfig.appBaseUrl))
    }

    fun sendConfig(userInfo: AdminLoginInfoBeanNew?, modelModeration: String?) {
        broadcastAction(buildConfigEvent(userInfo, modelModeration))
    }

    fun sendHeaders() {
        broadcastAction(FlutterActionEvent("headers", gson.toJson(ExtendedRetrofitClient.getHeaders())))
    }

    fun warmQrEngine(context: Context) {
        val cache = FlutterEngineCache.getInstance()
        // The QR engine is created at most once while it stays in the cache under "qr_engine".
        if (cache.get("qr_engine") != null) return
        val flutterLoader = FlutterInjector.instance().flutterLoader()
        // This runs the named Dart entrypoint from the app bundle in a new engine of the shared
        // group.
        val engine = FlutterEngineManager.engineGroup.createAndRunEngine(
            context,
            DartExecutor.DartEntrypoint(
                flutterLoader.findAppBundlePath(),
                "package:creality_app/main.dart",
                "qrGeneratorPoint"
            )
        )
        cache.put("qr_engine", engine)
    }

    fun sendNativeCallback(params: HashMap<String, Any?>) {
        broadcastAction(FlutterActionEvent("nativeCallBack", gson.toJson(params)))
    }

    fun sendNativePageResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val resultMap = hashMapOf<String, Any?>()
        // Every extra is copied, and a null intent or missing extras leaves only the two codes.
        data?.extras?.let { bundle ->
            bundle.keySet().forEach { key ->
                resultMap[key] = bundle.get(key)
            }
        }
        // The codes are sent as strings and written after the extras, so extras with the same keys
        // are overwritten.
        resultMap["requestCode"] = requestCode.toString()
        resultMap["resultCode"] = resultCode.toString()
        broadcastAction(FlutterActionEvent("native_page_result", gson.toJson(resultMap)))
    }

    fun createEngine(activity: Activity, plugin: MethodChannel.MethodCallHandler?, isOld: Boolean): FlutterEngineHolder {
        val engineHolder = FlutterEngineHolder(activity, plugin, isOld)
        warmQrEngine(activity)
        // After this the holder receives every broadcast until removeEngine is called with it.
        engines.add(engineHolder)
        return engineHolder
    }

    fun sendRefreshExperiment() {
        broadcastAction(FlutterActionEvent("refresh_exp", ""))
    }

    fun removeEngine(engine: FlutterEngineHolder) {
        engines.remove(engine)
    }

    fun sendInitRoute(route: String, params: HashMap<String, Any>?) {
        // The route goes only to the newest engine, not to all of them.
        sendToLastEngine(buildInitRouteEvent(route, params))
    }

}
