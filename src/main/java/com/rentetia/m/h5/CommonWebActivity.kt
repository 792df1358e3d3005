/*
 * Hosts a web page in an activity. The URL, the title, the title-bar background and the divider
 * choice come from intent extras, and the page is loaded through the controller with a map of
 * cookie parameters. Web callbacks for the title, the load start and the progress are turned into
 * messages for ActivityHandler. The handler runs handleShowProgress or handleHideProgress, so the
 * bar animates toward each new value and hides half a second after it reaches 100. The web view is
 * created and added to the layout in setupContentView, then handed to the controller in initView
 * through createWebView.
 */
package com.rentetia.m.h5

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.weight.webview.X5WebView
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.web.h5.base.BaseWebViewActivity
import com.rentetia.m.h5.full.X5FullScreenHelper
import com.didi.drouter.annotation.Router
import java.lang.ref.WeakReference
import unnamed.DeviceInfo
import unnamed.DensityUtils
import unnamed.FeatureFlags
import unnamed.H5FragmentCallback
import unnamed.LanguageHelper
import unnamed.StatusBarUtils
import unnamed.TimeUtils
import unnamed.ApiUrlConfig
import unnamed.CallbackRegistry
import unnamed.RootViewController
import unnamed.MH5ActivityCommonWebBinding
import unnamed.WebViewControllerImpl
import unnamed.X5WebViewController

@Router(
    path = "/web/common",
)
class CommonWebActivity : BaseWebViewActivity(), H5FragmentCallback {

    private lateinit var viewBinding: MH5ActivityCommonWebBinding

    // 添加一个变量来存储当前页面加载进度
    private var currentProgress = 0

    // 添加一个变量来存储当前进度条的动画时长
    private var progressDuration = 0

    // 添加一个变量来存储当前进度条的动画
    private var progressAnimator: ObjectAnimator? = null

    /**
     * Message code for progress updates; ActivityHandler compares msg.what against it.
     */
    val progressWhat = 0

    // 添加一个变量来存储当前进度条是否被隐藏
    private var progressHidden = false

    /**
     * Message code for hiding the bar, sent 500 ms after an animation ends at 100.
     */
    val hideWhat = 1

    /**
     * Created in initView; until then sendProgressMessage and the delayed hide send nothing.
     */
    private var handler: ActivityHandler? = null

    // 添加一个变量来存储当前页面的标题
    private var title = ""

    // 添加一个变量来存储当前页面是否显示下方灰线
    private var showTitleLine = true

    private var webController: X5WebViewController? = null
    private var webView: X5WebView? = null

    /**
     * Filled by getCommonParams and returned by reference, so edits made by callers stay in this
     * map until that method overwrites them.
     */
    private val commonParams = HashMap<String, String>()

    /**
     * Intent extra names read by getWebUrl and onAfterCreate.
     */
    companion object {
        const val KEY_URL = "key_web_url"
        const val KEY_TITLE = "key_web_title"
        const val KEY_BACKGROUND = "key_web_background"
        const val KEY_LINE = "key_web_line"
    }

    override fun onFileChooser(count: Int) {
        setMaxSelectCount(count)
        openFileChooser(count)
    }

    /**
     * The base class also calls this after a login change, so each call reloads the page with
     * fresh extras and parameters.
     */
    override fun onWebReady() {
        onAfterCreate()
    }

    /**
     * The limit is stored before the permission request because the base class opens the picker
     * with maxSelectCount when onPermissionSkipped is called with this request code.
     */
    override fun onPickImage(count: Int) {
        setMaxSelectCount(count)
        requestPicturePermission(imageRequestCode)
    }

    override fun onPickVideo(count: Int) {
        setMaxSelectCount(count)
        requestPicturePermission(videoRequestCode)
    }

    /**
     * A title passed in the intent wins, and the page title is shown only when none was given.
     * Receiving a title counts as load completion, so the bar is driven to 100 over 100 ms unless
     * the last handled update already set it to 100.
     */
    override fun onReceivedTitle(title: String) {
        if (TextUtils.isEmpty(this.title)) {
            getTitleBar()?.titleText?.setText(title)
        }
        //值为100表示网页加载完成
        if (currentProgress != 100) {
            sendProgressMessage(progressWhat, 100, 100)
        }
        getTitleBar()?.setLineVisible(showTitleLine)
    }

    /**
     * Starts the bar only from the reset state. For example, it animates 0 to 30 over 500 ms, then
     * onLoadProgress(60) moves it to 60 over 100 ms.
     */
    override fun onLoadStarted() {
        if (currentProgress == 0) {
            sendProgressMessage(progressWhat, 30, 500)
        }
    }

    /**
     * Values at or below the last handled progress are ignored, so the bar never moves backward.
     * currentProgress changes only when the handler processes a message, so several quick calls
     * can all pass this check.
     */
    override fun onLoadProgress(progress: Int) {
        if (progress > currentProgress) {
            sendProgressMessage(progressWhat, progress, 100)
        }
    }

    override fun getLayoutId(): Int = R.layout.m_h5_activity_common_web

    override fun initView() {
        initTitleBar()
        // createWebView returns the view added by attachWebView only if setupContentView has
        // already run; otherwise the controller gets a new view that is not in the layout.
        webController = WebViewControllerImpl(object : RootViewController<H5FragmentCallback>(this) {}, X5FullScreenHelper(this), createWebView())
        handler = ActivityHandler(this)
    }

    override fun setupContentView() {
        viewBinding = MH5ActivityCommonWebBinding.inflate(LayoutInflater.from(this))
        attachWebView()
        setContentView(viewBinding.root)
    }

    fun getWebUrl(): String {
        // Returns an empty string when the extra is missing.
        return intent.getStringExtra(KEY_URL) ?: ""
    }

    /**
     * The view is inserted at index 0, so the other children of rootCLayout, such as the progress
     * bar, are drawn above it. A MATCH_CONSTRAINT height, with the top tied to the title bar and
     * the bottom to the root, makes it fill the space below the title bar.
     */
    fun attachWebView() {
        webView = X5WebView(this)
        val lp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        lp.apply {
            topToTop = ConstraintLayout.LayoutParams.UNSET
            topToBottom = R.id.titleBar
            startToStart = R.id.rootCLayout
            endToEnd = R.id.rootCLayout
            bottomToBottom = R.id.rootCLayout
        }
        viewBinding.rootCLayout.addView(webView, 0, lp)
    }

    override fun createWebView(): X5WebView {
        return webView ?: X5WebView(this)
    }

    override fun getWebController(): X5WebViewController? {
        return webController
    }

    /**
     * The first block runs only while the map is empty, so its values are computed once. The
     * second block reruns on every call outside restricted and limited modes, refreshing device,
     * network and login values such as the token after a login change. The status bar value is its
     * height in dp when a title bar is used and the status bar is transparent, and "0" otherwise.
     */
    override fun getCommonParams(): HashMap<String, String> {
        if (commonParams.isEmpty()) {
            commonParams.apply {
                put("__CXY_APP_VER_", ApiUrlConfig.getVersionName())
                put("__CXY_PLATFORM_", ApiUrlConfig.getPlatformType().toString())
                put("__CXY_OS_LANG_", LanguageHelper.getLanguageType().toString())
                put("__CXY_APP_CH_", ApiUrlConfig.getChannelName())
                put("__CXY_APP_ID_", "example_model")
                put("__CXY_STATUBARHEIGHT_", if (usesTitleBar() && StatusBarUtils.isStatusBarTransparent()) DensityUtils.pxToDp(StatusBarUtils.getStatusBarHeight(this@CommonWebActivity)).toString() else "0")
                put("__CXY_TIMEZONE_", TimeUtils.getTimeZoneOffsetSeconds())
            }
        }

        if (!FeatureFlags.isRestrictedMode() && !FeatureFlags.isLimitedMode()) {
            commonParams.apply {
                put("__CXY_DUID_", DeviceInfo.getRandomKey())
                put("__CXY_OS_VER_", "${Build.VERSION.SDK_INT}")
                put("__CXY_BRAND_", DeviceInfo.getBrandModel())
                put("__CXY_IS_WIFI_", CallbackRegistry.isEnabled.toString())
                put("__CXY_TOKEN_", LoginConstant.getLoginTokenInfo()?.token ?: "")
                put("__CXY_UID_", LoginConstant.getLoginTokenInfo()?.userId ?: "")
            }
        }
        return commonParams
    }

    override fun onAfterCreate() {
        title = intent.getStringExtra(KEY_TITLE) ?: ""
        getTitleBar()?.setTitle(title)
        // -1 doubles as the no-color marker, so a background extra equal to -1 leaves the title
        // bar unchanged. The extras are read on every call, so a reload through onWebReady applies
        // them again.
        val backgroundColor = intent.getIntExtra(KEY_BACKGROUND, -1)
        if (backgroundColor != -1) {
            getTitleBar()?.setBackgroundColor(backgroundColor)
        }
        showTitleLine = intent.getBooleanExtra(KEY_LINE, true)
        getTitleBar()?.setLineVisible(showTitleLine)
        webController?.loadUrlWithCookies(getWebUrl(), getCommonParams())
    }

     //处理进度条的更新和隐藏
    class ActivityHandler(av: CommonWebActivity) : Handler() {
        /**
         * A weak reference keeps a pending delayed hide from holding a finished activity; messages
         * that arrive after it is collected are dropped.
         */
        private val activityRef: WeakReference<CommonWebActivity> = WeakReference(av)
        override fun handleMessage(msg: Message) {
            activityRef.get()?.let { activity ->
                if (msg.what == activity.progressWhat) {
                    activity.handleShowProgress(msg)
                } else if (msg.what == activity.hideWhat) {
                    activity.handleHideProgress(msg)
                }
            }
        }
    }

    /**
     * 处理显示进度条的逻辑
     */
    fun handleShowProgress(msg: Message) {
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        // 显示进度条
        progressHidden = false

        // 从msg中获取进度和动画时长
        currentProgress = msg.arg1
        progressDuration = msg.arg2
        // 设置进度条可见
        progressBar.visibility = ProgressBar.VISIBLE

        // 取消之前的进度条动画
        if (progressAnimator != null && progressAnimator!!.isRunning) {
            // Cancelling first leaves only the latest target running, so a slow 500 ms start does
            // not overwrite a newer value.
            progressAnimator!!.cancel()
        }


        // 启动进度条的动画
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", currentProgress)
        // With a single target value the animator starts from the bar's current progress, for
        // example from 30 to 60 over the duration sent in arg2.
        progressAnimator!!.duration = progressDuration.toLong()
        progressAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Only an animation that ends at 100 schedules the hide; ends at lower values
                // leave the bar visible for the next update.
                if (progressBar.progress == 100) {
                    // 延迟500毫秒后隐藏进度条
                    this@CommonWebActivity.handler?.sendEmptyMessageDelayed(this@CommonWebActivity.hideWhat, 500)
                }
            }
        })
        progressAnimator!!.start()
    }

    /**
     * 处理隐藏进度条的逻辑
     */
    fun handleHideProgress(msg: Message) {
        // Resetting currentProgress to 0 lets onLoadStarted show the bar again on the next load.
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        // 隐藏进度条
        currentProgress = 0
        progressDuration = 0
        progressBar.progress = 0
        progressBar.visibility = ProgressBar.GONE
        progressAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        // 记录进度条已经隐藏
        progressHidden = true
    }

    /**
     * 发送进度条更新的消息
     */
    fun sendProgressMessage(progressType: Int, newProgress: Int, duration: Int) {
        // arg1 carries the target progress and arg2 the animation length in milliseconds; handling
        // is asynchronous on the handler's looper.
        val msg = Message().apply {
            what = progressType
            arg1 = newProgress
            arg2 = duration
        }
        handler?.sendMessage(msg)
    }

    override fun onDestroy() {
        // Pending progress and hide messages are dropped before the base class destroys the
        // controller and detaches the web view.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
