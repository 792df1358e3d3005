/*
 * Hosts a Flutter page for a FragmentActivity and wires it to a lazily created engine. The
 * activity must be assigned first: the engine getter creates the engine from it on first access
 * and yields null without it. Once the Flutter UI is displayed, the channel is registered and
 * initialized, then launch configuration, user and privacy configuration, and the initial route
 * with params are sent as actions. Activity lifecycle callbacks are forwarded to the engine's
 * lifecycle channel, and every action goes out from a coroutine that holds a shared mutex.
 */
package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.router.FlutterActionEvent
import com.rentetia.libuser.common.LoginConstant
import com.didi.drouter.annotation.Service
import io.flutter.embedding.android.ExclusiveAppComponent
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

@Service(function = [RouteStatusProvider::class])
class FlutterPageHost
    : DefaultLifecycleObserver,
    ExclusiveAppComponent<Activity>,
    NativeCallHandler,
    RouteStatusProvider,
    FlutterUiDisplayListener {

    // Each dispatchAction coroutine holds this lock around its channel call, so two invocations
    // never overlap.
    private val mutex = Mutex()
    var routeName: String = ""
    var activity: FragmentActivity? = null
    var params: HashMap<String, Any?>? = null
    var lifecycleListener: PageLifecycleListener? = null
    private var engineHolder: FlutterEngineHolder? = null

    private val currEngineHolder: FlutterEngineHolder?
        get() {
            if (engineHolder == null) {
                // Without an activity nothing is cached, so an access after the activity is
                // assigned still creates the engine.
                val act = activity ?: return null
                engineHolder = FlutterEngineManager.createEngine(
                    act, FlutterMethodHandler2(act, this), false
                )
            }
            return engineHolder
        }

    // Throws if no activity has been assigned.
    override fun getAppComponent(): Activity = activity!!

    override fun invokeFunction(
        funName: String,
        data: HashMap<String, Any?>?,
        result: MethodChannel.Result,
    ) {
        // Only this function name is handled; any other name is answered with notImplemented.
        if ("action/one_plate_height" == funName) {
            val json = JSONObject()
            json.put("code", 0)
            result.success(json.toString())
        } else {
            result.notImplemented()
        }
    }

    override fun onFlutterUiDisplayed() {
        val channel = currEngineHolder?.channel
        if (channel != null) {
            FlutterEngineHelper.register(channel)
            FlutterEngineHelper.initialize(channel)
        }

        // Actions are dispatched in this order: launch config, then user and privacy config, then
        // the initial route.
        dispatchAction(FlutterEngineManager.buildLaunchConfig(true))
        val userInfo = LoginConstant.getUserInfo()
        val privacy = LoginConstant.getPrivacySettings()
        dispatchAction(
            FlutterEngineManager.buildConfigEvent(
                userInfo,
                privacy?.modelModeration
            )
        )
        dispatchAction(FlutterEngineManager.buildInitRouteEvent(routeName, params))
    }

    override fun onFlutterUiNoLongerDisplayed() {
        // no-op
    }

    override fun detachFromFlutterEngine() {
        // no-op
    }

    override fun getRouteVersion(routeName: String): Int = 1
    override fun getRouteStatus(routeName: String): Int = 1

    override fun onPause(owner: LifecycleOwner) {
        if (activity != null) {
            // Reaching this call may create the engine through currEngineHolder if it did not
            // exist yet.
            currEngineHolder?.engine?.lifecycleChannel?.appIsInactive()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (activity != null) {
            currEngineHolder?.engine?.lifecycleChannel?.appIsResumed()
        }
        lifecycleListener?.onResumed()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        if (activity != null) {
            currEngineHolder?.engine?.lifecycleChannel?.appIsPaused()
        }
    }

    private fun dispatchAction(action: FlutterActionEvent) {
        // Without an activity the action is dropped; the coroutine is tied to the activity's
        // lifecycle scope.
        activity?.lifecycleScope?.launch {
            mutex.withLock {
                currEngineHolder?.channel?.invokeMethod(action.action, action.value)
            }
        }
    }
}
