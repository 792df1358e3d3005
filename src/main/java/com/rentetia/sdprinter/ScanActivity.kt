/*
 * Hosts a Flutter scanner screen inside a native activity and routes what it reports either to
 * native screens or back to the caller. A lazily built engine from a shared engine group runs a
 * Dart entrypoint whose initial route carries the page type. provideFlutterEngine attaches a
 * method channel whose handler receives scan results, provisioning completions and back events.
 * Scan text that is not returned at once goes through handleCode to the presenter, which calls
 * back into the host-view methods here; those add routed fragments to the container or set a
 * result and finish. The page type from the intent (default 2) picks the branch at nearly every
 * step, and methodChannel exists only after provideFlutterEngine has run.
 */
package com.rentetia.sdprinter

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.events.BoxWifiEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.HashMap
import unnamed.ActivityScanBinding
import unnamed.AddDevicesView
import unnamed.AppConfig2
import org.greenrobot.eventbus.EventBus
import unnamed.FlutterEngineHelper
import unnamed.FlutterEngineManager
import io.flutter.FlutterInjector
import unnamed.FlutterMethodHandler
import unnamed.MessageDialog2
import io.flutter.plugin.common.MethodChannel
import unnamed.RouteNavigator
import unnamed.ScanHostView
import unnamed.ToastUtils
import unnamed.ScanResultCallback
import unnamed.ScanResultPresenter
import com.didi.drouter.api.DRouter
import unnamed.StatusBarUtils
import unnamed.TitleBar
import unnamed.ToolbarHost

/**
 * Launched by router path; it serves as the scan host view and add-devices view for the presenter
 * and as the toolbar host for routed fragments.
 */
@Router(path = "/scan/main")
class ScanActivity : FlutterFragmentActivity(), ScanHostView, View.OnClickListener, AddDevicesView, FlutterUiDisplayListener, ToolbarHost {
    private lateinit var viewBinding: ActivityScanBinding
    /**
     * Read once from the launching intent, falling back to 2; values 12, 5, 9, 11, 8 and 2 select
     * distinct branches below.
     */
    private val pageType by lazy { intent.getIntExtra(PAGE_TYPE, DEFAULT_PAGE_TYPE) }
    /**
     * Assigned in initPresenter during onCreate, so any host callback that reads
     * presenter.pageType must come after onCreate.
     */
    lateinit var presenter: ScanResultCallback
    private var titleBar: TitleBar? = null
    /**
     * Assigned only inside provideFlutterEngine; onDestroy checks isInitialized before touching
     * it.
     */
    private lateinit var methodChannel: MethodChannel

    /**
     * Built on first access through obtainFlutterEngine; being a per-instance lazy, each activity
     * gets its own engine spawned from the shared group.
     */
    private val engine by lazy()  {
        val flutterLoader = FlutterInjector.instance().flutterLoader()
        val engineGroup = FlutterEngineManager.engineGroup
        val options = FlutterEngineGroup.Options(this).apply {
            dartEntrypoint = DartExecutor.DartEntrypoint(
                flutterLoader.findAppBundlePath(),
                "package:creality_app/main.dart",
                "scanApp"
            )
            // With pageType 12 the route ends
            // "...&pageType=12&buildVersion=&type=3&nativeProvisioning=1"; for any other type it
            // ends right after "buildVersion=".
            val route = StringBuilder("/device/scanner?channel=${FlutterMethodHandler.getEnvName()}&pageType=$pageType&buildVersion=").apply {
                if (pageType == 12) {
                    append("&type=3&nativeProvisioning=1")
                }
            }.toString()
            initialRoute = route
        }
        // createAndRunEngine starts the Dart entrypoint immediately with the route above.
        val engine = engineGroup.createAndRunEngine(options)
        engine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and swaps the content view for the bound layout, which then
        // carries the Flutter fragment container.
        initViewBinding()
        initStatusBar()
        setupView()
    }

    /**
     * The Flutter embedding asks for the engine here; attaching the channel handler before
     * returning lets the handler exist before Dart can send any call.
     */
    override fun provideFlutterEngine(context: Context): FlutterEngine {
        return obtainFlutterEngine().also {
            // The channel name must match the one the Dart side uses or no calls arrive.
            methodChannel = MethodChannel(it.dartExecutor.binaryMessenger, "creality_cloud_flutter").apply {
                setMethodCallHandler { call, result ->
                    when {
                        call.method == "flutter_scan_result" -> {
                            // The call is acknowledged with {"code":0} before any navigation, so
                            // the Dart future completes even if the activity finishes right after.
                            val backObject = JSONObject()
                            backObject.put("code", 0)
                            result.success(backObject.toString())
                            // A missing body or result key yields an empty string, which falls
                            // through to handleCode and the presenter.
                            val scanResult = (call.argument<HashMap<String, Any?>>("body"))?.get("result")?.toString() ?: ""
                            // "exit" closes the screen; only page type 12 also reports
                            // RESULT_CANCELED to its caller.
                            if (scanResult == "exit") {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    if (pageType == 12) {
                                        setResult(RESULT_CANCELED)
                                        finish()
                                    } else {
                                        finish()
                                    }
                                }
                                return@setMethodCallHandler
                            }
                            // Page type 12 hands the raw text back under "scan_result" and skips
                            // the presenter entirely.
                            if (pageType == 12) {
                                val intent = Intent()
                                intent.putExtra("scan_result", scanResult)
                                setResult(RESULT_OK, intent)
                                finish()
                                return@setMethodCallHandler
                            }
                            lifecycleScope.launch(Dispatchers.Main) {
                                handleCode(scanResult)
                            }
                        }
                        call.method == "flutter_scan_distribution_handled" -> {
                            result.success(null)
                            // Provisioning finished on the Flutter side; the device map is turned
                            // into a bean, with a missing or non-numeric deviceType becoming 0 and
                            // deviceType left unset when deviceInnerName is empty.
                            val deviceInfoMap = (call.argument<HashMap<String, Any?>>("body"))?.get("deviceInfo") as? Map<String, Any?>
                            val deviceBoxInfoBean = DeviceBoxInfoBean().apply {
                                deviceName = deviceInfoMap?.get("dn")?.toString() ?: ""
                                name = deviceInfoMap?.get("deviceAliasName")?.toString() ?: ""
                                type = deviceInfoMap?.get("deviceType")?.toString()?.toIntOrNull() ?: 0
                                val deviceInnerName = deviceInfoMap?.get("deviceInnerName")?.toString() ?: ""
                                if (deviceInnerName.isNotEmpty()) {
                                    deviceType = DeviceTypeInfoBean().apply {
                                        internalName = deviceInnerName
                                    }
                                }
                            }
                            // Subscribers on the default bus learn that the box finished Wi-Fi
                            // setup; the screen closes right after posting.
                            EventBus.getDefault().post(BoxWifiEvent(true, deviceBoxInfoBean))
                            finish()
                        }
                        // A body whose backEvent is "print" opens the print tab and keeps this
                        // activity; any other body is returned as JSON under "flutterResult" and
                        // the activity finishes.
                        call.method == "backResult" -> {
                            val body = call.argument<HashMap<String, Any>?>("body")
                            val backObject = JSONObject()
                            backObject.put("code", 0)
                            result.success(backObject.toString())
                            // 使用 lifecycleScope 启动协程
                            lifecycleScope.launch(Dispatchers.Main) {
                                if (body?.get("backEvent") == "print") {
                                    val bundle = Bundle()
                                    // Every entry is stored as a string, so
                                    // {"backEvent":"print","id":5} becomes bundle values "print"
                                    // and "5".
                                    body.forEach { entry ->
                                        LogUtils.d("PPPPP=(${entry.key}, ${entry.value})")
                                        bundle.putString(entry.key, entry.value.toString())
                                    }
                                    RouteNavigator.openHomeTab(context, HomeTabIndex.TAB_PRINT.index, bundle)
                                } else {
                                    val intent = Intent()
                                    // A null body is replaced with an empty JSONObject, so the
                                    // caller receives "{}".
                                    intent.putExtra("flutterResult", JSONObject.wrap(body ?: JSONObject())?.toString())
                                    setResult(RESULT_OK, intent)
                                    finish()
                                }
                            }
                        }
                        else ->{
                            // Other methods go to the shared handler; when it declines, a
                            // {"code":0} reply still completes the Dart call.
                            val handled = FlutterMethodHandler.handleMethodCall(this@ScanActivity, lifecycleScope, call, result)
                            if(!handled) {
                                val backObject = JSONObject()
                                backObject.put("code", 0)
                                result.success(backObject.toString())
                            }
                        }
                    }
                }
            }
            FlutterEngineHelper.register(methodChannel)
        }
    }

    fun obtainFlutterEngine(): FlutterEngine = engine

    /**
     * Clearing the handler stops Dart calls from reaching a destroyed activity; the guard covers
     * the case where no engine was ever requested.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::methodChannel.isInitialized) {
            methodChannel.setMethodCallHandler(null)
        }
    }

    /**
     * Fires once Flutter has drawn its first frame, then initializes the helper and tells Dart
     * which scan mode to show.
     */
    override fun onFlutterUiDisplayed() {
        LogUtils.d("FlutterA", "onFlutterUiDisplayed")
        FlutterEngineHelper.initialize(methodChannel)
        val backObject = JSONObject()
        // Page types 9, 11, 8 and 2 send type "1"; for example 8 sends
        // {"isFromWeb":"1","type":"1"} while 12 sends {"type":"0"}.
        val scanType = if (pageType == 9 || pageType == 11 || pageType == 8 ||
            pageType == 2) {
            "1"
        } else {
            "0"
        }
        if (pageType == 8) {
            backObject.put("isFromWeb", "1")
        }
        backObject.put("type", scanType)
        methodChannel.invokeMethod("toFlutterScan", backObject.toString())
    }

    override fun onFlutterUiNoLongerDisplayed() {

    }

    fun initViewBinding() {
        // The layout root is cast to FrameLayout below, so that root type is required.
        viewBinding = ActivityScanBinding.inflate(LayoutInflater.from(this))
        // 创建容器视图
        val fragmentContainer = FrameLayout(this)
        // Using the Flutter fragment container id lets the embedding place its fragment here;
        // index 0 puts it beneath the layout's other children.
        fragmentContainer.id = FlutterFragmentActivity.FRAGMENT_CONTAINER_ID
        fragmentContainer.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // 添加到根布局
        (viewBinding.root as FrameLayout).addView(fragmentContainer, 0)
        setContentView(viewBinding.root)
    }

    private fun initStatusBar() {
        // shouldUseStatusBar returns true, so the status bar is made translucent.
        if (shouldUseStatusBar()) {
            StatusBarUtils.setTranslucent(this)
        }
    }

    fun setupView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        initPresenter()
    }

    /**
     * Routed fragments send actions here: "input" opens the add-devices flow, "reScan" hides the
     * current fragment and asks Flutter for its loading state, and "refresh" only sets RESULT_OK;
     * unknown actions are ignored.
     */
    override fun postBundleToFragments(bundle: Bundle) {
        if (bundle.containsKey("Action")) {
            when (bundle.getString("Action")) {
                "input" -> openAddDevicesPage()
                "reScan" ->  {
                    removeScanFragment()
                    showLoading()
                }
                "refresh" -> setResult(RESULT_OK)
            }
        }
    }

    private fun initPresenter() {
        // The presenter observes this lifecycle so it can react to lifecycle events itself.
        presenter = ScanResultPresenter(this, pageType).also {
            addLifecycleObserver(it)
        }
    }

    fun addLifecycleObserver(observer: LifecycleObserver) {
        lifecycle.addObserver(observer)
    }

    override fun hostContext(): Context = this

    override fun addOnUserInteraction(l: () -> Unit) {
    }

    override fun removeOnUserInteraction(l: () -> Unit) {
    }

    override fun postMessage(action: String, bundle: Bundle?) {
    }

    override fun showMessage(msg: Any) {
        ToastUtils.show(this, msg)
    }

    /**
     * Returns true only when the text parses as a URI that the navigator handles as a deep link,
     * and in that case the activity finishes.
     */
    override fun isResultValid(result: String): Boolean {
        val uri: Uri = Uri.parse(result)
        val isThirdParty = RouteNavigator.handleDeepLink(this, uri, -1)
        if (isThirdParty) {
            finish()
            return true
        }
        return false
    }

    /**
     * An existing box fragment is reused by tag: shown if hidden and handed the bundle; otherwise
     * one is built through the router.
     */
    override fun onCodeScanned(code: String) {
        val bundle = Bundle().apply {
            putString("code", code)
            putInt("pageFrom", presenter.pageType)
        }
        var boxFragment = supportFragmentManager.findFragmentByTag(BOX_FRAGMENT_TAG)
        if (boxFragment != null) {
            if (boxFragment.isHidden) {
                supportFragmentManager.beginTransaction().show(boxFragment).commit()
            }
            if (boxFragment is BaseFragment) {
                boxFragment.receiveMessage(bundle)
            }
        } else {
            DRouter.build("/device/devicebox/scan")
                .putExtras(bundle)
                .start(this@ScanActivity) { boxFragment = it.fragment }
            // The add runs only if the router callback has already assigned boxFragment by this
            // point.
            boxFragment?.let { fragment ->
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment, BOX_FRAGMENT_TAG)
                    .commit()
            }
        }
        viewBinding.fragmentContainer.visibility = View.VISIBLE
    }

    /**
     * Same reuse-or-create flow as onCodeScanned, but on the QR-code route and flagged
     * toAddDevices.
     */
    override fun onCodeInvalid(code: String) {
        val bundle = Bundle().apply {
            putString("code", code)
            putInt("pageFrom", presenter.pageType)
            putBoolean("toAddDevices", true)
        }
        var boxFragment = supportFragmentManager.findFragmentByTag(BOX_QRCODE_FRAGMENT_TAG)
        if (boxFragment != null) {
            if (boxFragment.isHidden) {
                supportFragmentManager.beginTransaction().show(boxFragment).commit()
            }
            if (boxFragment is BaseFragment) {
                boxFragment.receiveMessage(bundle)
            }
        } else {
            DRouter.build("/device/devicebox/qrcode")
                .putExtras(bundle)
                .start(this@ScanActivity) { boxFragment = it.fragment }
            boxFragment?.let { fragment ->
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment, BOX_QRCODE_FRAGMENT_TAG)
                    .commit()
            }
        }
        viewBinding.fragmentContainer.visibility = View.VISIBLE
    }

    override fun showIdenticalDevice(identical: String, geo: String) {
        // The region check ignores case: geo "ZH" in a non-domestic app, or any other geo in a
        // domestic app, shows the privacy dialog and no login screen.
        if (geo.equals("zh", true) && !AppConfig2.isDomesticApp) {
            showPrivacyDialog(AppConfig2.isDomesticApp)
            return
        }
        if (!geo.equals("zh", true) && AppConfig2.isDomesticApp) {
            showPrivacyDialog(AppConfig2.isDomesticApp)
            return
        }
        val bundle = Bundle().apply {
            // ScanLoginState 1 and the identical value tell the login fragment what to show.
            putInt("ScanLoginState", 1)
            identical?.let {
                putString("identical", it)
            }
        }
        var loginFragment = supportFragmentManager.findFragmentByTag(SCAN_LOGIN_FRAGMENT_TAG)
        if (loginFragment != null) {
            if (loginFragment.isHidden) {
                supportFragmentManager.beginTransaction().show(loginFragment).commit()
            }
            if (loginFragment is BaseFragment) {
                loginFragment.receiveMessage(bundle)
            }
        } else {
            DRouter.build("/account/scan/login")
                .putExtras(bundle)
                .start(this@ScanActivity) { loginFragment = it.fragment }

            loginFragment?.let { fragment ->
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment, SCAN_LOGIN_FRAGMENT_TAG)
                    .commit()
            }
        }
        // Hides the title and the scan view so the login fragment in the container takes over.
        updateToolbarVisibility(false)
        updateScanViews(false)
    }

    /**
     * Flow-print and service-center URLs open as a web page; everything else goes to the
     * presenter, which answers through the host callbacks.
     */
    override fun handleCode(result: String) {
        result?.let {
            if (isFlowPrintUrl(it)) {
                openH5Page(it)
                return
            }
        }
        presenter.onScanResult(result)
        LogUtils.e("Scan_step_result_$result")
    }

    fun isFlowPrintUrl(url: String): Boolean {
        val lowerCaseUrl = url.lowercase()
        return (lowerCaseUrl.startsWith("http://") || lowerCaseUrl.startsWith("https://")) &&
                (lowerCaseUrl.contains("/flowprint/") || lowerCaseUrl.contains("/service-center"))
    }

    fun openH5Page(url: String) {
        // These become pageParams {"url":...,"showTitle":"1"} for the /h5 page opened inside the
        // main cloud route, gated by login, after which this activity finishes.
        val param = hashMapOf(
            "url" to url,
            "showTitle" to "1"
        )
        val bundle = Bundle()
        bundle.putString("pagePath", "/h5")
        bundle.putString("pageParams", JSONObject(param).toString())
        val builder = DRouter.build("/main/crealityCloud").putExtras(bundle)
        RouteNavigator.routeWithLogin(this, builder, -1, false)
        finish()
    }

    override fun openAddDevicesPage(result: String?) {
        // Page type 5 just returns the code to the caller; other types forward the launching
        // extras to the add-devices page, adding QRCode and pageFrom only when result is non-null.
        if (presenter.pageType == 5) {
            val intent = Intent()
            intent.putExtra("code", result)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            val bundle = intent?.extras ?: Bundle()
            result?.let {
                bundle.putString("QRCode", it)
                bundle.putInt("pageFrom", presenter.pageType)
            }
            DRouter.build("/device/devicebox/add").putExtras(bundle).start(this)
            finish()
        }
    }

    /**
     * The right button shows only for page types 9, 2 and 8; INVISIBLE keeps its layout space, and
     * a null titleBar makes this a no-op.
     */
    fun updateToolbarVisibility(show: Boolean) {
        titleBar?.apply {
            if (show) {
                titleText.visibility = View.VISIBLE
                rightBtnText.visibility = if (presenter.pageType == 9 ||
                    presenter.pageType == 2 || presenter.pageType == 8
                ) View.VISIBLE else View.INVISIBLE
            } else {
                titleText.visibility = View.INVISIBLE
                rightBtnText.visibility = View.INVISIBLE
            }
        }
    }

    fun showPrivacyDialog(isDomesticApp: Boolean) {
        // The service name depends on whether the app is the domestic build; the only button just
        // dismisses the dialog.
        val serviceTitle =
            getString(if (isDomesticApp) R.string.user_mundi_service_title else R.string.user_my_service_title)
        val privacyMessage = getString(R.string.privacy_tips, serviceTitle)
        val title = getString(R.string.privacy)
        val agree = getString(R.string.agree)
        val dialogListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog?.dismiss()
        }
        MessageDialog2(this, privacyMessage, title, null, null, agree, dialogListener).show()
    }

    fun shouldUseStatusBar() = true

    override fun findTitleBar(): TitleBar? = null

    override fun setStatusBarBackground(bg: Int) {
    }

    /**
     * The scan view and fragment container are shown exclusively of each other, and GONE frees the
     * hidden one's space.
     */
    fun updateScanViews(isShowScan: Boolean) {
        viewBinding.apply {
            scanView.visibility = if (isShowScan) View.VISIBLE else View.GONE
            fragmentContainer.visibility = if (!isShowScan) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reuses the toFlutterScan call with type "2" to put the Flutter page into its loading state.
     */
    override fun showLoading() {
        val backObject = JSONObject()
        backObject.put("type", "2")
        methodChannel.invokeMethod("toFlutterScan", backObject.toString())
    }

    /**
     * Shows a network error toast and closes the screen.
     */
    override fun hideLoading() {
        showMessage(R.string.network_error)
        finish()
    }

    override fun showError(result: String) {
        // The result text is passed to the web-page route, then this activity finishes.
        RouteNavigator.openWebPage(this, "", result, -1)
        finish()
    }

    /**
     * Returns the result to the caller under "result" with RESULT_OK.
     */
    override fun showResult(result: String) {
        val intent = Intent()
        intent.putExtra("result", result)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onClick(v: View?) {
    }

    /**
     * Hides whatever fragment is in the container and restores the toolbar and scan view only when
     * something was actually visible; allowing state loss lets it run after state is saved.
     */
    fun removeScanFragment() {
        val scanFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (scanFragment != null && !scanFragment.isHidden) {
            supportFragmentManager.beginTransaction()
                .hide(scanFragment)
                .commitAllowingStateLoss()
            updateToolbarVisibility(true)
            updateScanViews(true)
        }
    }

    /**
     * The tags let repeat scans find and reuse the fragments added above rather than stacking new
     * ones.
     */
    companion object {
        private const val BOX_QRCODE_FRAGMENT_TAG = "boxQrcode"
        private const val SCAN_LOGIN_FRAGMENT_TAG = "scanLogin"
        private const val BOX_FRAGMENT_TAG = "box"
        private const val PAGE_TYPE = "pageType"
        private const val DEFAULT_PAGE_TYPE = 2
    }
}
