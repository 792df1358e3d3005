/*
 * Hosts a Flutter screen in a fragment whose engine comes from FlutterEngineManager, with this
 * fragment passed in as the native call handler. Once Flutter shows its first frame, the fragment
 * sends launch and user config events and then, only once, the initial route and its parameters. A
 * local stack mirrors Flutter's route pushes and pops. Flutter's calls are answered in
 * invokeFunction, which replies and then either posts fragment results to the grandparent manager
 * or opens device print selection. On destroy, the engine's handler is cleared and the engine is
 * removed from the manager.
 */
package com.rentetia.sdprinter.flutter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.router.FlutterActionEvent
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.didi.drouter.annotation.Router
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
import java.util.HashMap
import java.util.Stack
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import androidx.appcompat.view.ActionMode
import androidx.appcompat.app.AppCompatCallback
import unnamed.FlutterEngineHelper
import unnamed.FlutterEngineHolder
import unnamed.FlutterEngineManager
import unnamed.FlutterMethodHandler2
import unnamed.ModelWebViewFactory
import unnamed.NativeCallHandler
import io.flutter.plugin.common.MethodChannel
import unnamed.RouteNavigator

@Router(path = "/main/flutterFragment")
class AndroidFlutterFragment : FlutterFragment(), NativeCallHandler, FlutterUiDisplayListener, AppCompatCallback {

    /**
     * Makes sure the initial route is sent and pushed only once, even if the UI is displayed
     * again.
     */
    private var initialRouteSent = false

    /**
     * Route names in push order; the top is the route Flutter most recently reported.
     */
    private val routeStack = Stack<String>()

    /** 当前fragment的路由 */
    private val initialRoute: String? by lazy {
        arguments?.getString("extra_route")
    }

    /**
     * Created on first access, which is usually provideFlutterEngine; the handler calls back into
     * this fragment's NativeCallHandler methods.
     */
    private val engineHolder: FlutterEngineHolder by lazy {
        FlutterEngineManager.createEngine(requireActivity(), FlutterMethodHandler2(requireActivity(), this), false)
    }

    /** 读取路由参数 */
    private val routeParams: HashMap<String, Any?>? by lazy {
        // Null when the argument is missing or is not a HashMap.
        arguments?.getSerializable("extra_route_params") as? HashMap<String, Any?>
    }

    private val mutex = Mutex()

    /**
     * Each event is sent from a coroutine in the lifecycle scope, so nothing is sent once that
     * scope is cancelled, and the mutex makes the sends take turns; nothing is sent while the
     * channel is null.
     */
    private fun dispatchAction(action: FlutterActionEvent) {
        lifecycleScope.launch {
            mutex.withLock {
                engineHolder.channel?.invokeMethod(action.action, action.value)
            }
        }
    }

    /**
     * Stack.search counts from 1 at the top, so popping index-1 entries leaves the found route on
     * top; e.g. with [A, B, C] and C on top, search("A") is 3, two pops leave [A], and 1 is
     * returned. An unknown name empties the stack and returns -2.
     */
    override fun getRouteStatus(routeName: String): Int {
        // route为空代表回退
        if (routeName.isEmpty()) {
            if (!routeStack.isEmpty()) {
                routeStack.pop()
            }
        } else {
            val index = routeStack.search(routeName)
            if (index != -1) {
                //说明存在路由，移动到栈顶，索引从1开始
                for (i in 0 until (index -1)) {
                    routeStack.pop()
                }
            } else {
                //不存在路由，状态为-2
                routeStack.clear()
                return -2
            }
        }
        return routeStack.size
    }

    /**
     * Records a newly pushed route and returns the new depth.
     */
    override fun getRouteVersion(routeName: String): Int {
        routeStack.push(routeName)
        return routeStack.size
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // Lets Flutter embed native views with the view type "model_web_view".
        flutterEngine.platformViewsController.registry.registerViewFactory(
            "model_web_view",
            ModelWebViewFactory(flutterEngine, "model_web_view")
        )
    }

    /**
     * Each known action replies with code 0 before doing its work. Unknown names are answered
     * with notImplemented.
     */
    override fun invokeFunction(funName: String, data: HashMap<String, Any?>?, result: MethodChannel.Result) {
        when (funName) {
            "action/pickPlate" -> {
                val response = JSONObject()
                response.put("code", 0)

                result.success(response.toString())

                val bundle = Bundle()
                // Falls back to -1 when plateIndex is missing or is not an Int.
                bundle.putInt("plateIndex", (data?.get("plateIndex") as Int?) ?: -1)

                // Results go to the parent fragment's own parent manager; with no parent fragment
                // nothing is posted, though Flutter has already received success.
                val manager = parentFragment?.parentFragmentManager

                manager?.setFragmentResult("pickPlateInfo", bundle)
            }
            "action/printPlate" -> {
                val response = JSONObject()
                response.put("code", 0)

                result.success(response.toString())

                // With null data, success has still been sent but nothing is opened.
                if (data != null) {
                    val bean = BaseSimpleGCodeBean().apply {
                        // String templates turn a missing key into the text "null" rather than
                        // leaving the field null.
                        id = "${data["gcodeId"]}"
                        name = "${data["plateName"]}"
                        id3mf = "${data["id3mf"]}"
                        sTaskName = "${data["modelName"]}"
                        type = SliceType.FDM.v
                    }

                    val device = DeviceTypeInfoBean().apply {
                        name = "${data["printerName"]}"
                        internalName = "${data["printerInterName"]}"
                    }
                    bean.sliceDevice = device
                    bean.thumbnail = "${data["plateThumb"]}"
                    bean.plateIndex = data["plateIndex"] as? Int
                    bean.downloadLink = "${data["downloadlink"]}"
                    // printTime and filamentWeight take any Number;
                    // otherwise filamentWeight becomes 0.0.
                    bean.printTime = (data["printTime"] as? Number)?.toLong() ?: 0L
                    bean.filamentVolume = (data["filamentWeight"] as? Number)?.toDouble() ?: 0.0
                    val internalNames = (data["supportMachineInternalNames"] as? List<*>)
                    // Each element is stringified, so a null entry becomes "null"; a missing or
                    // non-list value gives an empty list.
                    bean.supportMachineInternalNames = internalNames?.map { "$it"}?.toMutableList() ?: mutableListOf()
                    val names = (data["supportPrinterNames"] as? List<*>)
                    bean.supportPrinterNames = names?.map { "$it"}?.toMutableList() ?: mutableListOf()

                    val mBundle = Bundle()
                    mBundle.putSerializable("SimpleGCodeBean", bean)
                    // Falls back to plate index 0 when plateIndex was not an Int.
                    RouteNavigator.instance.openDevicePrintSelect(
                        requireContext(), mBundle, 0, false, null,
                        bean.sliceDevice?.internalName, bean.id3mf, bean.plateIndex ?: 0
                    )
                }
            }
            "action/dismiss" -> {
                val response = JSONObject()
                response.put("code", 0)

                result.success(response.toString())

                val bundle = Bundle()
                // The bundle stays empty when no action value is given, so a listener must handle
                // a missing "action" key.
                data?.get("action")?.toString()?.let { bundle.putString("action", it) }

                val manager = parentFragment?.parentFragmentManager

                manager?.setFragmentResult("dismiss", bundle)
            }
            else -> { result.notImplemented() }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Native page results go to the engine manager before the fragment's own handling.
        FlutterEngineManager.sendNativePageResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onBackPressed() {
        // Keeps the local stack in step with the route Flutter leaves on back.
        if(!routeStack.isEmpty()) routeStack.pop()
        super.onBackPressed()
        LogUtils.d("SUN", "onBackPressed")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the handler before the holder is removed from the manager.
        engineHolder.clearHandler()
        FlutterEngineManager.removeEngine(engineHolder)
        LogUtils.d("SUN", "onDestroy")
    }

    override fun onFlutterUiDisplayed() {
        LogUtils.d("FlutterA", "onFlutterUiDisplayed")
        engineHolder.channel?.let {
            FlutterEngineHelper.register(it)
            FlutterEngineHelper.initialize(it)
        }
        // Config events are sent on every display, queued through dispatchAction in call order.
        dispatchAction(FlutterEngineManager.buildLaunchConfig(true))
        dispatchAction(FlutterEngineManager.buildConfigEvent(
            LoginConstant.userInfo,
            LoginConstant.privacySettings?.modelModeration
        ))
        if (initialRouteSent) {
            LogUtils.d("FlutterA", "skip duplicate initial route: $initialRoute")
            return
        }
        // If no route argument was given, the flag stays false and no route is pushed.
        initialRoute?.let {
            dispatchAction(FlutterEngineManager.buildInitRouteEvent(it, routeParams))
            routeStack.push(it)
            initialRouteSent = true
        }
    }

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        return engineHolder.engine
    }

    override fun onFlutterUiNoLongerDisplayed() {
        LogUtils.d("FlutterA", "onFlutterUiNoLongerDisplayed")
    }

    override fun onPause() {
        super.onPause()
        LogUtils.d("SUN", "onPause")
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Returning null leaves starting the action mode to the default handling.
     */
    override fun onWindowStartingSupportActionMode(callback: ActionMode.Callback): ActionMode? = null
    override fun onSupportActionModeStarted(mode: ActionMode) { }
    override fun onSupportActionModeFinished(mode: ActionMode) { }
}
