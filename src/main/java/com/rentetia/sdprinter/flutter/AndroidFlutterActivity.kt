/*
 * Hosts a Flutter UI in a fragment activity, takes native calls from it and keeps a native mirror
 * of its route stack. The engine comes from FlutterEngineManager on first access to flutterHost,
 * which provideFlutterEngine triggers. Messages to Flutter go through dispatchAction, one at a
 * time under a mutex. Flutter calls invokeFunction for payments and calls getRouteVersion and
 * getRouteStatus to push and trim routeStack, while onBackPressed pops it. After the UI is
 * displayed, config events are sent, and the initial route from the intent is pushed once. An
 * AppCompatDelegate is created in attachBaseContext and driven through the lifecycle callbacks.
 */
package com.rentetia.sdprinter.flutter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.baselibrary.events.CloudSpaceBuyEvent
import com.rentetia.baselibrary.router.FlutterActionEvent
import com.rentetia.libthirty.pay.PayDialogFragment
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libuser.helper.RequestState
import com.rentetia.libutils.LogUtils
import com.didi.drouter.annotation.Router
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
import java.util.HashMap
import java.util.Stack
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import androidx.appcompat.view.ActionMode
import unnamed.BuyDialogLauncher
import unnamed.DensityUtils
import org.greenrobot.eventbus.EventBus
import androidx.appcompat.app.AppCompatCallback
import unnamed.FlutterEngineHelper
import unnamed.FlutterEngineHolder
import unnamed.FlutterEngineManager
import unnamed.FlutterMethodHandler2
import unnamed.ModelManagerBuilder
import unnamed.ModelWebViewFactory
import unnamed.NativeCallHandler
import io.flutter.plugin.common.MethodChannel
import unnamed.NoopCallback
import unnamed.StatusBarUtils
import unnamed.TaskRuleApi
import unnamed.ToastUtils
import unnamed.UserInfoHelper

@Router(path = "/main/flutter")
class AndroidFlutterActivity : FlutterFragmentActivity(), NativeCallHandler, FlutterUiDisplayListener, AppCompatCallback {
    /**
     * Read from the launching intent on first use.
     */
    val initialRoute: String? by lazy { intent.getStringExtra("extra_route") }
    /**
     * Defaults to true when the extra is absent.
     */
    val isOldRoute: Boolean? by lazy { intent.getBooleanExtra("isOld", true) }
    /**
     * Created on first access, which provideFlutterEngine causes; the same holder is cleared and
     * removed in onDestroy.
     */
    val flutterHost: FlutterEngineHolder by lazy {
        val q = FlutterMethodHandler2(this,this)
        val b = isOldRoute
        FlutterEngineManager.createEngine(this, q, b ?: true)
    }
    /**
     * Null when the extra is missing or is not a HashMap.
     */
    val routeParams: HashMap<String, Any>? by lazy {
        @Suppress("UNCHECKED_CAST")
        intent.getSerializableExtra("extra_route_params") as? HashMap<String, Any>
    }
    private val payService: TaskRuleApi? by lazy {
        ModelManagerBuilder().build()
    }
    /**
     * Kept as a Lazy so that onDestroy can check isInitialized and avoid creating a launcher just
     * to clear it.
     */
    private val payHelperLazy = lazy {
        BuyDialogLauncher(this)
    }
    val payHelper: BuyDialogLauncher
        get() = payHelperLazy.value
    /**
     * Mirrors the Flutter navigator: the top is the current route, and the size is the depth
     * reported back to Flutter.
     */
    private val routeStack = Stack<String>()
    private var initialRouteShown = false
    private var appCompatDelegate: AppCompatDelegate? = null
    /**
     * Built on first access, which happens in attachBaseContext before onCreate; this activity
     * also serves as its callback.
     */
    private val delegate: AppCompatDelegate
        get() {
            if (appCompatDelegate == null) {
                appCompatDelegate = AppCompatDelegate.create(this, this)
            }
            return appCompatDelegate!!
        }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(delegate.attachBaseContext2(newBase))
    }


    /**
     * Makes channel calls started by dispatchAction run one at a time.
     */
    private val mutex = Mutex()
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // Flutter must request the platform view by the same goods_web_view id.
        flutterEngine.platformViewsController.registry.registerViewFactory("goods_web_view", ModelWebViewFactory(flutterEngine, "goods_web_view"))

        LogUtils.d("FlutterA", "configureFlutterEngine")
        dispatchAction(FlutterEngineManager.buildThemeConfigEvent(DensityUtils.getConfig(this)))
    }

    fun handleNativePay(data: HashMap<String, Any?>?, result: MethodChannel.Result) {
        // A null argument map becomes an empty one, so the key lookups below give null and neither
        // branch runs.
        val map = data.run { this ?: HashMap() }
        payHelper.launchBuy(map) { isSuccess, code ->
            val obj = JSONObject()
            obj.put("isSuccess", if (isSuccess) 1 else 0 )
            obj.put("code", code)
            result.success(obj.toString())
            if (map["key"] == "VIP" && isSuccess) {
                // Mark the current user as a member right away, then refresh the profile
                val memberInfo = LoginConstant.userInfo?.memberUserInfo
                val info = if (memberInfo != null) {
                    AdminLoginInfoBeanNew.BeanMemberUserInfo(
                        end = memberInfo.end,
                        level = 2,
                        name = memberInfo.name,
                        start = memberInfo.start
                    )
                } else {
                    AdminLoginInfoBeanNew.BeanMemberUserInfo(level = 2)
                }
                LoginConstant.userInfo?.memberUserInfo = info
                LoginConstant.userInfo?.profileUserInfo?.base?.userId?.toString()?.let {
                    UserInfoHelper.refreshUserInfo(null, it, RequestState.FORCE)
                }
            } else if (map["key"] == "CLOUD" && isSuccess) {
                LoginConstant.userInfo?.profileUserInfo?.base?.userId?.toString()?.let {
                    UserInfoHelper.refreshUserInfo(CloudSpaceBuyCallback(), it, RequestState.FORCE)
                }
                // The toast shows only when the rule state is positive; a missing service gives
                // -1, so no toast appears.
                val coin = payService?.getRuleState(53) ?: -1
                if (coin > 0) {
                    ToastUtils.show(getString(2131955313, coin))
                }
            }
        }
        // Runs right after the buy dialog is launched, without waiting for its result.
        payService?.checkActionTasks(arrayOf(52, 53), null)
    }

    override fun invokeFunction(
        funName: String,
        data: HashMap<String, Any?>?,
        result: MethodChannel.Result
    ) {
        // Each handled name returns early; every other name reaches notImplemented.
        when (funName) {
            "payProducts" -> {
                val map = data.run {
                    this ?: HashMap()
                }
                // A fresh launcher is made here, separate from payHelper.
                BuyDialogLauncher(this).onPayResult(map) {
                    replyResponse(result, it)

                }
                return
            }
            "native_action_pay" -> {
                handleNativePay(data, result)
                return
            }
            "action/buyVIpSuccessTap" -> {
                payService?.showBehaviorDialog(this,10) {
                    notifyVipPurchase(this, it)
                }
                return
            }
            "action/investMoney" -> {
                PayDialogFragment().run {
                    setPayResultListener {
                        replyPayResult(result, it)
                    }
                    arguments = Bundle().apply { putString("from", "BILL") }
                    show(supportFragmentManager, "111")
                }
                return
            }

            else -> {
            }
        }
        result.notImplemented()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This one request code only refreshes experiments; every other result is passed to
        // Flutter with its codes and data.
        if (requestCode == 65537) {
            FlutterEngineManager.sendRefreshExperiment()
        }else {
            FlutterEngineManager.sendNativePageResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each call pushes the name and returns the new depth; for example, an empty stack gives 1 for
     * the first route and 2 for the next.
     */
    override fun getRouteVersion(routeName: String): Int {
        routeStack.push(routeName)
        return routeStack.size
    }

    override fun getRouteStatus(routeName: String): Int {
        //如果routeName为空直接返回sum-1
        if (routeName.isEmpty()) {
            if (routeStack.isNotEmpty()) {
                routeStack.pop()
            }
        }else {
            // search counts from the top starting at 1, so indexOf-1 pops leave the match on top.
            // With [a, b, c] and c on top, a gives 3, two pops follow, and 1 is returned.
            val indexOf = routeStack.search(routeName)
            if (indexOf == -1) {
                //clear
                routeStack.clear()
                // -2 reports an unknown route after the mirror has been reset to empty.
                return -2
            }
            // pop every route above the matched one
            for (i in 0 until indexOf-1) {
                routeStack.pop()
            }
        }
        // An empty name pops one route, so a depth of 3 returns 2; on an empty stack it returns 0.
        return routeStack.size
    }

    override fun provideFlutterEngine(context: Context): FlutterEngine {
        // The first call here creates the engine through flutterHost.
        return flutterHost.engine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        StatusBarUtils.applyStatusBarStyle(this)
        findViewById<View>(FlutterFragmentActivity.FRAGMENT_CONTAINER_ID)
            .setBackgroundResource(2131100280)
    }


    /**
     * Can run more than once; the config events are sent again each time, but initialRouteShown
     * lets the initial route go out only once.
     */
    override fun onFlutterUiDisplayed() {
        LogUtils.d("FlutterA","onFlutterUiDisplayed")
        flutterHost.channel?.let {
            FlutterEngineHelper.register(it)
            FlutterEngineHelper.initialize(it)
        }
        dispatchAction(FlutterEngineManager.buildLaunchConfig(true))
        val userInfo = LoginConstant.userInfo
        val model = LoginConstant.privacySettings?.modelModeration
        dispatchAction(FlutterEngineManager.buildConfigEvent(userInfo,model))

        if (initialRouteShown) {
            LogUtils.d("FlutterA", "skip duplicate initial route: $initialRoute")
            return
        }
        // Without an extra_route, nothing is pushed and the flag stays false.
        val route = initialRoute ?: return
        dispatchAction(FlutterEngineManager.buildInitRouteEvent(route, routeParams))
        routeStack.push(route)
        initialRouteShown = true
    }

    fun dispatchAction(action: FlutterActionEvent) {
        // Launched in lifecycleScope, so the send is tied to this activity's lifecycle, and the
        // mutex lets only one invokeMethod run at a time.
        lifecycleScope.launch {
            mutex.withLock {
                flutterHost.channel?.invokeMethod(action.action, action.value)
            }
    
        }
    }

    override fun onFlutterUiNoLongerDisplayed() {
        LogUtils.d("FlutterA","onFlutterUiNoLongerDisplayed")
    }

    override fun onPause() {
        super.onPause()
        LogUtils.d("SUN", "onPause")
    }
    override fun onStart() {
        super.onStart()
        delegate.onStart()
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
        LogUtils.d("SUN", "onStop")
    }

    override fun onBackPressed() {
        // Keeps the mirror in step with the page that the back press removes.
        if (routeStack.isNotEmpty()) {
            routeStack.pop()
        }
        super.onBackPressed()
        LogUtils.d("SUN", "onBackPressed")
    }

    override fun onPostResume() {
        super.onPostResume()
        delegate.onPostResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (payHelperLazy.isInitialized()) {
            payHelper.clearState()
        }
        delegate.onDestroy()
        // The holder made for this activity is unhooked and then removed from the manager.
        flutterHost.clearHandler()
        FlutterEngineManager.removeEngine(flutterHost)
        LogUtils.d("SUN", "onDestroy")
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
    }

    override fun onWindowStartingSupportActionMode(callback: ActionMode.Callback): ActionMode? {
        return null
    }

    override fun onSupportActionModeStarted(mode: ActionMode) {

    }

    override fun onSupportActionModeFinished(mode: ActionMode) {
    }

    /**
     * Posts CloudSpaceBuyEvent on any success, whatever the Boolean value is.
     */
    class CloudSpaceBuyCallback : NoopCallback<Boolean>() {
        override fun onSuccess(t: Boolean?) {
            super.onSuccess(t)
            EventBus.getDefault().post(CloudSpaceBuyEvent())
        }
    }

    companion object {
        /**
         * Shows the coin toast only when result is false and the rule state is positive.
         */
        private fun notifyVipPurchase(activity: AndroidFlutterActivity, result: Boolean) {
            if (!result) {
                val coin = activity.payService?.getRuleState(53)?:-1
                if (coin>0) {
                    ToastUtils.show(activity.getString(2131955313, coin))
                }
            }
            return
        }

        private fun replyResponse(result: MethodChannel.Result, response: String) {
            result.success(response)
        }
        
        private fun replyPayResult(result: MethodChannel.Result, result2: Int) {
            LogUtils.e("Money_pay_step_3_result_$result2")
            // The reply is a JSON string such as {"isSuccess":1}, built from the integer.
            result.success("{\"isSuccess\":$result2}")
        }

    }
}
