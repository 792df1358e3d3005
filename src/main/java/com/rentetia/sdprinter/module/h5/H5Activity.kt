/*
 * Shows a web page in an X5 web view under a title bar that has a "more" button for sharing, and
 * animates a progress bar in that title bar through a Handler. initView builds the WebPresenter
 * and the MessageHandler. initData then reads the URL and title from the intent and calls
 * loadOrRefresh, which either reloads through the presenter or loads the full URL with the common
 * parameters. Page callbacks post progress messages, and MessageHandler turns them into bar
 * animations. Sharing, menu actions and unclaimed activity results go through a lazily built
 * H5MenuHelper that shares this activity's loading dialog.
 */
package com.rentetia.sdprinter.module.h5

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.SparseIntArray
import android.view.View
import android.widget.ProgressBar
import com.rentetia.baselibrary.weight.webview.X5WebView
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.libutils.AppUtils
import com.rentetia.m.h5.base.BaseWebViewActivity
import com.rentetia.m.h5.full.X5FullScreenHelper
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.helper.H5MenuHelper
import com.tencent.smtt.sdk.WebView
import java.lang.ref.WeakReference
import java.util.TimeZone
import unnamed.AccountManager
import unnamed.ActivityHelper
import unnamed.ActivityResultDispatcher
import unnamed.ApiConfig
import unnamed.AppConfig
import unnamed.ChannelHelper
import androidx.core.content.ContextCompat
import unnamed.DensityUtils
import unnamed.DeviceUtils
import org.greenrobot.eventbus.EventBus
import unnamed.H5WebBridge
import unnamed.H5WebClient
import unnamed.ImagePreviewHelper
import unnamed.LoadingDialog
import unnamed.NetworkHelper
import unnamed.StatusBarUtils
import unnamed.WebClient
import unnamed.WebController
import unnamed.WebPresenter
import unnamed.onSingleClick

/**
 * @Description: [通用webView]
 */
class H5Activity : BaseWebViewActivity(), H5WebBridge.Callback {

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.activity_h5
    }

    /**
     * Holds the activity weakly, so messages still queued after the activity is collected are
     * dropped. A message with what 0 animates the bar to arg1 over arg2 milliseconds. A message
     * with what 1 resets and hides the bar.
     */
    private class MessageHandler(activity: H5Activity) : Handler() {
        private val activityRef: WeakReference<H5Activity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            activityRef.get()?.let { activity ->
                when (msg.what) {
                    0 -> {
                        activity.onProgressMessage(msg)
                    }

                    1 -> {
                        activity.onProgressFinished(msg)
                    }
                }
            }
        }
    }

    private var presenter: WebPresenter? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Chooses in loadOrRefresh between a presenter reload and a fresh loadUrl. Only
     * onReloadRequest sets it, and loadOrRefresh clears it when it uses it.
     */
    private var reloadPending = false
    private var handler: MessageHandler? = null
    /**
     * Holds the last target the bar was animated to. 0 marks a load that has just started and 100
     * marks a finished one. onProgressChanged and onReceivedTitle compare against it to decide
     * whether to send a step.
     */
    private var progress: Int = 0
    private var progressDuration: Int = 0
    private var progressAnimator: ObjectAnimator? = null
    private var menuHelper: H5MenuHelper? = null

    /**
     * These codes are registered in getRequestCodes under keys 9 and 5. A result with
     * menuRequestCode goes to handleActivityResult before any other route.
     */
    private val menuRequestCode = 1115
    private val photoRequestCode = 1117

    private val requestCodes = SparseIntArray()
    private var url: String = ""
    private var title: String = ""

    /**
     * Kept across calls: getCommonParams fills the device fields once and overwrites the user
     * fields on every call.
     */
    private val jsParams = HashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Creates at most one dialog. The menu helper reuses it, and onDestroy dismisses it.
     */
    private fun obtainLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        return loadingDialog
    }

    override fun initView() {
        // The title bar is shown unless the intent sets key_title_bar to false. A background of -1
        // is the colour int 0xFFFFFFFF, which is opaque white.
        if (intent.getBooleanExtra("key_title_bar", true)) {
            showTitleBar(false, -1)
        } else {
            hideTitleBar()
        }
        ActivityHelper.setup(this)
        // loadOrRefresh reaches the web view only through presenter, so if it is null the load is
        // skipped without an error. sendProgress does the same when handler is null.
        presenter = WebPresenter(H5WebClient(this as Activity, this as H5WebBridge.Callback) as WebClient, X5FullScreenHelper(this as Activity), getWebView() as WebView, true)
        handler = MessageHandler(this)
        initStatusBar()
    }

    private fun loadOrRefresh() {
        // Resetting to 0 lets onPageStart send the first 0→30 step for this load.
        progress = 0
        if (reloadPending) {
            reloadPending = false
            presenter?.reload()
        } else {
            getWebController()?.loadUrl(getFullUrl(), getCommonParams())
        }
    }

    private fun hideTitleBar() {
        findViewById<View>(R.id.titleBar).visibility = View.GONE
    }

    private fun showTitleBar(showBack: Boolean, bgColor: Int) {
        val lp = findViewById<View>(R.id.titleBar)
        lp.visibility = View.VISIBLE
        initStatusBar()
        findViewById<View>(R.id.titleBar).setBackgroundColor(bgColor)//标题栏背景色
        // The !! throws if the base class has no title bar.
        getTitleBar()!!.let {
            it.showRightView(true)
            it.getRightTextView().text = resources.getString(R.string.text_more)
            it.getRightTextView().setTextColor(ContextCompat.getColor(it.getContext(), R.color.textNormalColor))
            it.getRightTextView().onSingleClick { onShareRequested(url) }
        }
    }

    override fun initData() {
        title = intent.getStringExtra("key_web_title").orEmpty()
        getTitleBar()?.setTitle(title)
        url = intent.getStringExtra("key_web_url").orEmpty()
        reloadPending = false
        loadOrRefresh()
    }

    override fun getWebView(): X5WebView {
        return findViewById<X5WebView>(R.id.commonWebview)
    }

    override fun getFullUrl(): String {
        val fullUrl: String = if (url.startsWith("http", true)) {
            url
        } else {
            // relative paths are joined to the base URL without a doubled slash
            val head = ApiConfig.getBaseUrl()
            val needRemoveSlashIndex =
                head.endsWith("/") && url.startsWith("/")
            if (needRemoveSlashIndex)
                head.substring(0, head.length - 1) + url
            else
                head + url
        }
        return fullUrl
    }

    override fun getWebController(): WebController? {
        return presenter
    }

    override fun onReloadRequest() {
        reloadPending = true
        loadOrRefresh()
    }

    override fun onDestroy() {
        // Removing queued messages stops a pending step or the delayed hide from running after
        // destruction.
        handler?.removeCallbacksAndMessages(null)
        loadingDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getRequestCodes(): SparseIntArray {
        // put replaces the value for an existing key, so repeated calls still leave exactly two
        // entries.
        requestCodes.put(9, menuRequestCode)
        requestCodes.put(5, photoRequestCode)
        return requestCodes
    }

    override fun getCommonParams(): HashMap<String, String> {
        // Device fields are filled only on the first call. The time zone is rawOffset in seconds,
        // so UTC+8 gives "28800", with no daylight-saving shift. The status bar height is in dp,
        // or "0" when the screen is not immersive or StatusBarUtils reports no support.
        if (jsParams.isEmpty()) {
            jsParams.put("__CXY_APP_VER_", AppUtils.getAppVersionName())
            jsParams.put("__CXY_PLATFORM_", "1")
            jsParams.put("__CXY_OS_VER_", Build.VERSION.SDK_INT.toString())
            jsParams.put("__CXY_OS_LANG_", AppConfig.getLanguage().toString())
            jsParams.put("__CXY_BRAND_", "${Build.BRAND}_${DeviceUtils.getModel()}")
            jsParams.put("__CXY_APP_CH_", ChannelHelper.getChannel())
            jsParams.put("__CXY_APP_ID_", "YOUR_APP_ID")
            jsParams.put("__CXY_IS_WIFI_", NetworkHelper.isWifi().toString())
            jsParams.put("__CXY_STATUBARHEIGHT_", if (isImmersive() && StatusBarUtils.isSupported()) DensityUtils.px2dp(StatusBarUtils.getStatusBarHeight(this)).toString() else "0")
            jsParams.put("__CXY_DUID_", DeviceUtils.getUDID())
            jsParams.put("__CXY_TIMEZONE_", TimeZone.getDefault().rawOffset.div(1000).toString())
        }
        // User fields are rewritten on every call, so a login or logout shows up on the next load.
        // A missing user or token gives empty strings.
        jsParams.put("__CXY_UNAME_", AccountManager.getUserInfo()?.base?.nickName.orEmpty())
        jsParams.put("__CXY_UAVATAR_", AccountManager.getUserInfo()?.base?.avatarUrl.orEmpty())
        jsParams.put("__CXY_TOKEN_", AccountManager.getLoginToken()?.token.orEmpty())
        jsParams.put("__CXY_UID_", AccountManager.getLoginToken()?.userId.orEmpty())
        return jsParams
    }

    override fun onLoadRequest() {
        reloadPending = false
        loadOrRefresh()
    }

    override fun onPageStart() {
        // Only the first start after loadOrRefresh (progress 0) sends this step. Later starts,
        // such as redirects, do not restart the bar.
        if (progress == 0) {
            sendProgress(0, 30, 500)
        }
    }

    override fun onReceivedTitle(title: String) {
        reloadPending = false
        getTitleBar()?.apply {
            getRightTextView()?.visibility = View.VISIBLE
        }
        // The page's own title is used only when the intent supplied none.
        if (this.title.isEmpty() && title.isNotEmpty()){
            getTitleBar()?.setTitle(title)
        }
        // Finishes the bar in 100 ms. When that animation ends at 100, the delayed hide is posted.
        if (progress != 100) {
            sendProgress(0, 100, 100)
        }
    }

    override fun onProgressChanged(i: Int) {
        // Only forward steps are sent. With progress at 30, a report of 20 is ignored and a report
        // of 60 animates to 60 in 100 ms. progress changes only when onProgressMessage handles the
        // message, so several reports can be queued before it catches up.
        if (i > progress) {
            sendProgress(0, i, 100)
        }
    }

    private fun sendProgress(what: Int, arg1: Int, arg2: Int) {
        val message = Message().apply {
            this.what = what
            this.arg1 = arg1
            this.arg2 = arg2
        }
        handler?.sendMessage(message)
    }

    override fun previewImages(images: String, index: Int) {
        // images is a comma-separated list, and index selects the image in that list that the
        // preview starts from.
        val urls = images.split(",")
        ImagePreviewHelper.preview(index, urls, this as Context)
    }

    override fun onRequestFile(type: Int) {
        setChooseType(type)
        requestPermission(getFileRequestCode(), null)
    }

    override fun onRequestImage(type: Int) {
        setChooseType(type)
        requestPermission(getImageRequestCode(), null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Routing order is the menu code first, then the dispatcher, then the menu helper, then
        // super. Reaching the helper creates it if it does not exist yet.
        if (requestCode == menuRequestCode) {
            handleActivityResult(resultCode, data)
        } else if (!ActivityResultDispatcher.dispatch(requestCode, resultCode, data)) {
            if (getMenuHelper()?.onActivityResult(requestCode, resultCode, data) != true) {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun handleActivityResult(resultCode: Int, data: Intent?) {
    }

    override fun closeActivity() {
        finish()
    }

    override fun onPermissionDenied(requestCode: Int) {
        // Denials for any other request code are ignored here.
        if (requestCode == getFileRequestCode() || requestCode == getImageRequestCode()){
            super.onPermissionDenied(requestCode)
        }
    }

    private fun getMenuHelper(): H5MenuHelper? {
        if (menuHelper == null) {
            // Built on the first share, menu action or unclaimed result. The helper is bound to
            // the presenter, and its refresh callback reloads the web view.
            menuHelper = H5MenuHelper(null, this as Activity).also {
                bindPresenter(it)
                it.setLoadingDialog(obtainLoadingDialog())
                it.setOnStateChangeListener(object : H5MenuHelper.OnStateChangeListener {
                    override fun onRefresh() {
                        getWebView().refresh()
                    }

                    override fun onUrlChanged(mId: String) {
                    }
                })
            }
        }
        return menuHelper
    }

    override fun onShareRequested(params: String) {
        // The title is read from the title bar view, so it reflects the intent title or the page
        // title set in onReceivedTitle. The stored url fills both link fields, and the share image
        // is an empty byte array.
        val title = getTitleBar()?.getTitleView()?.text?.toString() ?: ""
        val shareInfo = ShareParamBean(
            title,
            url,
            url,
            ApiConfig.getResourceUrl() + "/logo/share_logo.png",
            byteArrayOf()
        )
        val menus = arrayListOf(0, 1, 3, 4)
        getMenuHelper()?.showMenu(url, 1, menus, shareInfo)
    }

    override fun onMenuAction(params: String) {
        getMenuHelper()?.scaleBitmapBytes(params)
    }

    private class ProgressAnimationListener(
        private val bar: ProgressBar,
        private val activity: H5Activity,
        private val message: Message
    ) : AnimatorListenerAdapter() {
        /**
         * Android also calls onAnimationEnd after cancel. A cancelled animation stops below 100
         * unless it was already there, so the hide normally follows only a completed run to 100.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (bar.progress == 100) {
                activity.handler?.let { handler ->
                    handler.sendEmptyMessageDelayed(1, 500)
                }
            }
        }
    }

    /**
     * Does nothing, and leaves progress unchanged, when there is no progress bar. The animation
     * starts from the bar's current value. Any running animator is cancelled first so that two
     * animators do not drive the bar at once.
     */
    fun onProgressMessage(msg: Message) {
        getTitleBar()?.getProgressBar()?.let { bar ->
            progress = msg.arg1
            progressDuration = msg.arg2
            bar.visibility = View.VISIBLE
            if (progressAnimator?.isRunning == true) progressAnimator?.cancel()
            progressAnimator = ObjectAnimator.ofInt(bar, "progress", progress).apply {
                duration = progressDuration.toLong()
                addListener(ProgressAnimationListener(
                    bar,
                    this@H5Activity,
                    msg
                ))
                start()
            }
        }
    }

    /**
     * progress stays at 100 after this, so later lower engine reports are ignored until
     * loadOrRefresh resets it to 0. Bar value 0 is where the next load's animation starts.
     */
    fun onProgressFinished(msg: Message) {
        getTitleBar()?.getProgressBar()?.let { bar ->
            progress = 100
            progressDuration = 0
            bar.progress = 0
            bar.visibility = View.GONE
            if (progressAnimator?.isRunning == true) progressAnimator?.cancel()
        }
    }
}
