/*
 * Hosts an in-app web page in a WebView and acts as the native side of its JavaScript bridge. The
 * page calls the many override methods here to set the title bar, share, pay, pick files, open
 * native screens and report analytics. initView builds the WebViewBridge and the H5WebPage
 * presenter that drive the WebView. onAfterCreate then either lets H5NativeHandler handle the
 * launching intent or loads the url through reloadPage. Load progress flows as Messages through
 * WeakHandler into an animated ProgressBar, and title-bar state kept in fields is redrawn whenever
 * the page reports a change.
 */
package com.rentetia.m.h5.normal

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.events.InviteFriendsEvent
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.baselibrary.model.bean.ActiveInfoBean
import com.rentetia.baselibrary.weight.webview.X5WebView
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libthirty.pay.PayWayDialogFragment
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.m.h5.R
import com.rentetia.web.h5.base.BaseWebViewActivity
import com.rentetia.m.h5.full.X5FullScreenHelper
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.ui.R as UiR
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.lang.ref.WeakReference
import java.net.URI
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.AppEnv
import unnamed.BuildFlags
import unnamed.CdnHostCallback
import unnamed.CdnHostProvider
import unnamed.DensityUtils
import unnamed.DeviceInfo
import unnamed.DoubleTaskRepository
import unnamed.MessageDialog2
import org.greenrobot.eventbus.EventBus
import unnamed.EventReporter
import org.greenrobot.eventbus.Subscribe
import unnamed.H5ActivityBinding
import unnamed.WebViewBridge
import unnamed.WebPageView
import unnamed.ParamsHandler
import unnamed.H5NativeHandler
import unnamed.OnlineServiceRouter
import unnamed.LanguageHelper
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.ModelTaskService
import unnamed.StateViewHolder
import unnamed.CallbackRegistry
import unnamed.ApiUrlConfig
import unnamed.AppConfig3
import unnamed.NotificationSettingsHelper
import unnamed.PicturePreviewLauncher
import unnamed.SharePanelPresenter
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.ShareMenuHelper
import unnamed.SoftInputResizer
import unnamed.StatusBarUtils
import unnamed.StayRewardController
import unnamed.TaskRuleApi
import unnamed.ModelManagerBuilder
import unnamed.TimeUtils
import java.net.URLDecoder
import androidx.core.widget.ImageViewCompat
import unnamed.X5WebViewController
import unnamed.clickWithTrigger

/**
 * Routed at "/h5/all"; reads extras such as key_web_url, key_web_title, data, dataType, targetId,
 * ruleId and taskId from the launching intent.
 */
@Router(path = "/h5/all")
class H5Activity : BaseWebViewActivity(), WebPageView, ParamsHandler {
    /**
     * Set in initView; its activeType decides which type is refreshed on the page after a 4752
     * result.
     */
    private var jsBridgeHelper: WebViewBridge? = null
    /**
     * Becomes true once setTitle runs, after which titles reported through onTitleChanged no
     * longer replace the bar title.
     */
    private var titleSet = false
    /**
     * These two share arguments are kept while local storage permission is requested with code
     * 110, so onPermissionSkipped can still share them.
     */
    private var shareType: Int = 0
    private var shareBitmap: String = ""
    private val requestCodeDefault = 1115
    private val requestCodeAlt = 1117
    /**
     * Filled by getCountMap.
     */
    private val requestCodeMap = SparseIntArray()
    /**
     * Also returned by getWebController, so every page call in this class goes through this
     * object; null until initView.
     */
    private var presenter: H5WebPage? = null
    /**
     * Page address from key_web_url; it may lack a scheme (see buildFullUrl) and is replaced when
     * the native bridge loads into a web view that has no current url.
     */
    private var url = ""
    private var loadingDialog: LoadingDialog? = null
    /**
     * When true, reloadPage refreshes the presenter instead of loading buildFullUrl with cookies;
     * onWebReady sets it, and onTitleChanged, onReloadDone, onAfterCreate and reloadPage clear it.
     */
    private var refreshPending: Boolean = false
    /**
     * Created at the end of initView; until then sendProgressMessage posts nothing.
     */
    private var handler: WeakHandler? = null
    /**
     * Last progress target handled by onProgressUpdate (0 to 100), not the live bar value; loadUrl
     * resets it to 0 and onProgressDone pins it at 100.
     */
    private var progress: Int = 0
    private var progressDuration: Int = 0
    private var progressAnimator: ObjectAnimator? = null
    private var shareHelper: ShareMenuHelper? = null
    private var title = ""
    /**
     * Null until the presenter first reports a redirect state; updateToolbarIcons(null) keeps the
     * last known value.
     */
    private var redirectMode: Boolean? = null
    private var showMore: Boolean = true//是否显示更多图标
    private var kfService: OnlineServiceRouter? = null
    private var modelService: ModelTaskService? = null
    private var webHasShareData: Boolean = false
    private var hasPoster: Boolean = false//是否有海报
    private var progressBar: ProgressBar? = null
    private var titleBarEnabled: Boolean = true
    private var backColor: String = ""
    private var showBack: Boolean = true//是否显示返回图标
    /**
     * Set in onResume and subtracted in onStop to get the stay time in milliseconds.
     */
    private var resumeTimeMillis = 0L
    private var collectionUri: Uri? = null
    private lateinit var viewBinding: H5ActivityBinding
    /**
     * Null means the page has never called setExitVisible; that method acts only on the first true
     * value, and back handling opens the exit dialog only while this is true.
     */
    private var showExit: Boolean? = null
    /**
     * Set by dismissProgress and consumed on the next onResume, which asks the presenter to
     * refresh once.
     */
    private var pendingResume: Boolean = false
    private val cacheServiceLazy = lazy {
        ModelManagerBuilder().build()
    }
    //页面停留时间
    private var timeOfStay = -1
    /**
     * Created in setupContentView through addWebView, before the content view is set.
     */
    private var webView: X5WebView? = null
    /**
     * Built on first use; the three callbacks let H5NativeHandler run JavaScript in the current
     * web view, close the activity and request page loads.
     */
    private val nativeBridgeLazy = lazy {
        val bridge = H5NativeHandler(this, lifecycle)
        bridge.setOnEvaluateJs {
            getWebView().evaluateJavascript(it, null)
        }
        bridge.setOnFinish {
            finish()
        }
        bridge.setOnLoadUrl { loadUrl, pair ->
            if (loadUrl.isNotBlank()) {
                val currentUrl = getWebController()?.currentUrl
                if (!currentUrl.isNullOrBlank()) {
                    this@H5Activity.loadUrl(loadUrl)
                } else {
                    url = loadUrl
                    reloadPage()
                }
            } else {
                // A blank url shows the network error view; retry hides it and replays the given
                // action pair, or the launching intent when no pair was given.
                showNetworkError {
                    hideNetworkError()
                    if (pair != null) {
                        bridge.handleAction(pair.first, pair.second)
                    } else {
                        bridge.handleIntent(intent)
                    }
                }
            }
        }
        bridge
    }
    private var hasRightText: Boolean = false
    private var closeMode = false//右close模式
    private var rightTextColor: String = "#000000"
    private var rightText: String = ""

    // 登录回调
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only a successful login matters; the "flash" flag, which setFlashEnabled passes to
        // startLogin, chooses between reloading the page and only refreshing its cookies with the
        // new token from getCommonParams.
        if (it.resultCode == RESULT_OK) {
            val bundle = it.data?.getBundleExtra("request_bundle")
            if (bundle?.getBoolean("flash") == true) {
                reloadPage()
            } else {
                getWebController()?.setCookie(getCommonParams())
            }
        }
    }
    /**
     * Exit event JSON stored by setExitEvent and reported by handleBack right before the page
     * closes.
     */
    private var pendingEventParams: String? = null
    /**
     * Shared header map returned by getCommonParams; device fields are filled once, user fields on
     * every call.
     */
    private val headerParams = HashMap<String, String>()
    /**
     * Kept so the distribution page can open with the same data after a login started from
     * sendJsonData succeeds.
     */
    private var pendingDataStr: String? = null
    private val distributionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            pendingDataStr?.let { data -> openDistribution(data) }
        }
    }
    private val targetIdLazy = lazy {
        intent.getStringExtra("targetId") ?: ""
    }
    private val ruleIdLazy = lazy {
        intent.getIntExtra("ruleId", 0)
    }
    /**
     * Rule chosen by loadStayRule; 0 means no stay task is checked.
     */
    private var stayRuleId = 0
    private var netErrorView: StateViewHolder? = null

    private fun getTaskManager(): TaskRuleApi? {
        return cacheServiceLazy.value
    }

    private fun getTargetId(): String {
        return targetIdLazy.value
    }

    fun getRuleId(): Int {
        return ruleIdLazy.value
    }

    fun getNativeBridge(): H5NativeHandler {
        return nativeBridgeLazy.value
    }

    override fun getWebController(): X5WebViewController? {
        return presenter
    }

    /**
     * Code 110 comes from shareBitmap; the share still runs when permission is skipped, with true
     * as the last argument, while other codes go to the base class.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        if (requestCode == 110) {
            getShareHelper()?.handleShare(shareType, shareBitmap, true)
            return
        }
        super.onPermissionSkipped(requestCode)
    }

    /**
     * Replaces the back icon's click: in close mode it returns to home, otherwise it goes through
     * handleBack with the exit check. updateToolbarIcons applies close mode again after each
     * redraw.
     */
    override fun onCloseState(isClose: Boolean) {
        closeMode = isClose
        if (isClose) {
            getTitleBar()?.leftBackIv?.clickWithTrigger {
                RouteNavigator.backToHome(this@H5Activity)
            }
        } else {
            getTitleBar()?.leftBackIv?.clickWithTrigger {
                handleBack(true)
            }
        }
    }

    /**
     * Passing null redraws the icons with the stored redirect mode.
     */
    override fun setNavBackColor(show: Boolean, backColor: String) {
        this.backColor = backColor
        showBack = show
        updateToolbarIcons(null)
    }

    override fun openDesignPage(data: String) {
        RouteNavigator.openPrint(this, -1, webData = data)
    }

    override fun onTitleChanged(title: String) {
        // Clearing refreshPending makes a later reloadPage do a full cookie load rather than a
        // presenter refresh.
        this.refreshPending = false
        // The web title is used only when no title came from the intent or setTitle and exit mode
        // is not on.
        if (titleBarEnabled) {
            updateRightMenu(showMore)
            if (this.title.isEmpty() && showExit != true) {
                if (!titleSet && title.isNotEmpty()) {
                    getTitleBar()?.setTitle(title)
                }
            }
        }
        // Finishes the bar quickly with a 100 ms animation to 100, after which onProgressUpdate
        // schedules the hide.
        if (progress != 100) {
            sendProgressMessage(0, 100, 100)
        }
        updateToolbarIcons(null)
        // Intent data is passed to the page on each title change; a blank dataType means model
        // data, "H5_CARD" means card data, and any other type is ignored.
        intent.getStringExtra("data")?.let {
            val type = intent.getStringExtra("dataType")
            if (type.isNullOrBlank()) {
                presenter?.setModelData2(it)
            } else if (type == "H5_CARD") {
                presenter?.setCardData2(it)
            }
        }
        // The check-in page gets the current notification permission, "1" or "0", one second after
        // its title appears.
        if (url.endsWith("/check-in", true)) {
            lifecycleScope.launch {
                delay(1000)
                presenter?.callNoticeAuth(if (NotificationSettingsHelper.areNotificationsEnabled()) "1" else "0")
            }
        }
        // If the stay-rule callback already stored a positive time, the reward dialog shows now;
        // otherwise 0 marks the title as seen, so the callback in loadStayRule shows the dialog
        // itself when its answer arrives later.
        if (timeOfStay > 0) {
            showRuleDialog()
        } else {
            timeOfStay = 0
        }
    }

    /**
     * Marks a pending refresh so reloadPage calls presenter.refresh instead of a full load.
     */
    override fun onWebReady() {
        refreshPending = true
        reloadPage()
    }

    /**
     * Login is required first; distributionLauncher opens the distribution page with
     * pendingDataStr once login returns RESULT_OK.
     */
    override fun sendJsonData(str: String) {
        pendingDataStr = str
        if (LoginManager.isLogin()) {
            openDistribution(str)
        } else {
            LoginManager.startLogin(this, distributionLauncher)
        }
    }

    /**
     * Maps 9 to 1115 and 5 to 1117; put overwrites existing keys, so repeated calls leave the map
     * at two entries.
     */
    override fun getCountMap(): SparseIntArray {
        requestCodeMap.put(9, requestCodeDefault)
        requestCodeMap.put(5, requestCodeAlt)
        return requestCodeMap
    }

    /**
     * The same count limits the chooser for files, videos and images; videos and images first
     * request picture permission with their own request codes.
     */
    override fun onPickFiles(num: Int) {
        setMaxSelectCount(num)
        openFileChooser(num)
    }

    override fun onVideoPicked(num: Int) {
        setMaxSelectCount(num)
        requestPicturePermission(videoRequestCode)
    }

    override fun onImagePicked(num: Int) {
        setMaxSelectCount(num)
        requestPicturePermission(imageRequestCode)
    }

    /**
     * Empty params do nothing. A bean without shareUrl is replaced wholesale by buildShareParam,
     * and a missing share image falls back to the configured share image.
     */
    override fun openPage(params: String) {
        if (params.isNotEmpty()) {
            var bean = ShareMenuHelper.parseShareBean(params)
            if (bean.shareUrl.isEmpty()) {
                bean = buildShareParam()
            }
            if (bean.shareBitmapUrl.isEmpty()) {
                bean.shareBitmapUrl = getShareImageUrl()
            }
            showShareDialog(bean)
        }
    }

    /**
     * Title comes from the title bar's visible text and the link from the presenter's current url,
     * falling back to url; the byte array is empty.
     */
    fun buildShareParam(): ShareParamBean {
        val title = getTitleBar()?.titleText?.text?.toString() ?: ""
        val shareUrl = presenter?.currentUrl2 ?: url
        return ShareParamBean(title, shareUrl, shareUrl, getShareImageUrl(), ByteArray(0))
    }

    fun getShareImageUrl(): String {
        return AppConfig3.getShareConfig()
    }

    /**
     * Opens notification settings through NotificationSettingsHelper; the page itself is not
     * reloaded here.
     */
    override fun refreshPage() {
        NotificationSettingsHelper.openNotificationSettings(this)
    }

    override fun shareCallback(params: String) {
        getShareHelper()?.handleJsShare(params, true)
    }

    /**
     * Created once and cached; its listener lets the share menu show the page poster through
     * showPoster() and reload the web view.
     */
    fun getShareHelper(): ShareMenuHelper? {
        if (shareHelper == null) {
            shareHelper = ShareMenuHelper(this).apply {
                addLifecycleObserver(this)
                this.setLoadingDialog(getLoadingDialog())
                this.setOnStateChangeListener(object : ShareMenuHelper.ShareStateListener {
                    override fun onLinkSelected(mId: String) {
                    }

                    override fun onShareView() {
                        getWebView().evaluateJavascript("javascript:showPoster();", null)
                    }

                    override fun onRefresh() {
                        getWebView().reload()
                    }
                })
            }
        }
        return shareHelper
    }

    /**
     * orderType 1 makes the price "0" whatever the price argument is; userId is sent only when
     * non-blank. The payment status and ids are passed back to the page through refreshOrder.
     */
    override fun createOrder(modelId: String, price: String, userId: String, orderType: Int?) {
        LogUtils.e("Router_pay_before_${H5Activity::class.java.simpleName}")
        val fragment = PayWayDialogFragment()
        val bundle = Bundle()
        bundle.putString("id", modelId)
        if (orderType == 1) {
            bundle.putString("price", "0")
        } else {
            bundle.putString("price", price)
        }
        if (userId.isNotBlank()) {
            bundle.putString("userId", userId)
        }
        fragment.arguments = bundle
        fragment.setPayResultListener { status, ids ->
            presenter?.refreshOrder(ids, status)
        }
        fragment.show(supportFragmentManager, "111")
    }

    /**
     * Images arrive as one comma-separated string; an index outside the split list shows nothing,
     * e.g. "a,b" with index 2.
     */
    override fun previewImageString(images: String, index: Int) {
        val list = images.split(",")
        if (index in list.indices) {
            previewImages(list.toMutableList(), index)
        }
    }

    override fun finishPage() {
        closePage()
    }

    fun closePage() {
        finish()
    }

    /**
     * Result code 9002 is set without finishing; onActivityResult reads the same recordStr extra
     * when another page returns 9002 for request 1000.
     */
    override fun saveRecord(recordStr: String) {
        val intent = Intent()
        intent.putExtra("recordStr", recordStr)
        setResult(9002, intent)
    }

    /**
     * A model without a url gets one from the CDN host followed by its fileKey before the detail
     * page opens; otherwise the detail page opens at once.
     */
    override fun showModelInfo(simpleModelInfo: SimpleModelInfo<SimpleUserInfo>) {
        if (simpleModelInfo.url.isBlank()) {
            CdnHostProvider.get().fetchCdnHost(object : CdnHostCallback {
                override fun onCdnHost(name: String) {
                    simpleModelInfo.url = name + simpleModelInfo.fileKey
                    RouteNavigator.openModelDetail(this@H5Activity, simpleModelInfo, fromWeb = false)
                }
            })
        } else {
            RouteNavigator.openModelDetail(this, simpleModelInfo, fromWeb = false)
        }
    }

    override fun setFlashEnabled(flash: Boolean) {
        LoginManager.startLogin(this, loginLauncher, Bundle().apply {
            putBoolean("flash", flash)
        })
    }

    override fun updateData(data: String) {
        RouteNavigator.openPrint(this, -1, modelData = data)
    }

    override fun setPosterData(params: String) {
        trackJsEvent(params)
    }

    fun setExitEvent(params: String) {
        pendingEventParams = params
    }

    /**
     * Ignored while the title bar is hidden; otherwise the title also blocks later web titles
     * through titleSet.
     */
    override fun setTitle(title: String) {
        if (titleBarEnabled) {
            titleSet = true
            this.title = title
            getTitleBar()?.setTitle(title)
        }
    }

    /**
     * Both colors go through Color.parseColor, which takes forms such as "#RRGGBB" and throws
     * IllegalArgumentException for text it cannot parse; alpha applies to the whole bar.
     */
    override fun setNavStyle(bgColor: String, textColor: String, alpha: Double) {
        val mTextColor = Color.parseColor(bgColor)
        getTitleBar()?.rootView?.setBackgroundColor(mTextColor)
        getTitleBar()?.rootView?.alpha = alpha.toFloat()
        getTitleBar()?.titleText?.setTextColor(Color.parseColor(textColor))
        getTitleBar()?.setLineVisible(false)
    }

    override fun finishWithSuccess() {
        setResult(9001)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes: 3 is ignored, 100 reports notification state to the page, 1000 returns a
        // scan result or a saved record, 4751 and 4752 refresh a type on the page, and 42152 goes
        // to the native bridge.
        when (requestCode) {
            3 -> {
            }
            100 -> {
                presenter?.callNoticeAuth(if (NotificationSettingsHelper.areNotificationsEnabled()) "1" else "0")
            }
            requestCodeDefault -> {
                handleLegacyResult(resultCode, data)
            }
            1000 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        data?.getStringExtra("result")?.let { presenter?.setScanResult2(it) }
                    }
                    9002 -> {
                        data?.getStringExtra("recordStr")?.let { presenter?.setRecordData2(it) }
                    }
                }
            }
            4751 -> {
                if (resultCode == RESULT_OK) {
                    data?.getStringExtra("type")?.let { presenter?.noticeRefresh(it) }
                }
            }
            4752 -> {
                when (resultCode) {
                    102, 103, 104 -> {
                        // For results 102, 103 or 104, the bridge's activeType is refreshed only
                        // when it is set and the presenter exists.
                        val type = jsBridgeHelper?.activeType
                        if (!type.isNullOrBlank()) {
                            val page = presenter ?: return
                            val lastType = jsBridgeHelper?.activeType ?: return
                            page.noticeRefresh(lastType)
                        }
                    }
                }
            }
            42152 -> {
                if (resultCode == RESULT_OK) {
                    getNativeBridge().onActivityResult(requestCode, resultCode, data)
                }
            }
            else -> {
                // Other codes go first to SharePanelPresenter, then to the share helper, and reach
                // the base class only if neither reports them handled.
                if (!SharePanelPresenter.handleActivityResult(requestCode, resultCode, data)) {
                    if (getShareHelper()?.handleActivityResult(requestCode, resultCode, data) != true) {
                        super.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
        }
    }

    private fun handleLegacyResult(resultCode: Int, data: Intent?) {
    }

    fun openCustomerService() {
        getActivityHelper()?.openOnlineService(this, url, title, "", "")
    }

    /**
     * The service is looked up through DRouter on first use and cached for later calls.
     */
    fun getActivityHelper(): OnlineServiceRouter? {
        if (kfService == null) {
            kfService =
                DRouter.build(OnlineServiceRouter::class.java)
                    .getService()
        }
        return kfService
    }

    fun handleJsCallback(callbackParams: String) {
        presenter?.setAddress2(callbackParams)
    }

    override fun handleParams(params: HashMap<String, String>): Boolean {
        return getNativeBridge().handleParams(params)
    }

    /**
     * Reports the time since the last onResume, in milliseconds, for collection and
     * material-product pages.
     */
    override fun onStop() {
        super.onStop()
        val time = System.currentTimeMillis() - resumeTimeMillis
        if (url.contains("/collection?id=")) {
            // The url is parsed once and reused, so the id comes from the url at the first stop,
            // e.g. ".../collection?id=42" gives "42"; a missing id is sent as "".
            if (collectionUri == null) {
                collectionUri = Uri.parse(url)
            }
            val id = collectionUri?.getQueryParameter("id") ?: ""
            trackModelStayTime(id, time.toString())
        } else if (url.contains("material-product")) {
            trackProductStayTime(time.toString())
        }
    }

    /**
     * Progress only moves forward relative to the last handled target, so late lower values do not
     * shrink the bar.
     */
    override fun onProgressChanged(progress: Int) {
        if (progress > this.progress) {
            sendProgressMessage(0, progress, 100)
        }
    }

    /**
     * A fresh load starts with a 500 ms animation to 30, so the bar moves before the page reports
     * progress.
     */
    override fun onLoadStarted() {
        if (progress == 0) {
            sendProgressMessage(0, 30, 500)
        }
    }

    /**
     * Title and url are read before the title bar check, and the presenter needs the bridge and
     * the web view created in setupContentView.
     */
    override fun initView() {
        initTitleBar()
        title = intent.getStringExtra("key_web_title") ?: ""
        url = intent.getStringExtra("key_web_url") ?: ""
        setupStatusBar()
        // Check-in and incentive-points pages start without the title bar, so the web view fills
        // the container.
        setTitleBarVisible(!(url.endsWith("/check-in", true) || url.endsWith("/incentive-points", true)), "")
        progressBar = findViewById(R.id.progress_bar)
        val listener = object : H5WebPage.PageListener {
            override fun onDownloadUrl(url: String) {
                ShareMenuHelper.openInBrowser(this@H5Activity, url)
            }

            override fun onUrlLoading(url: String) {
                getNativeBridge().openUrl(url)
            }

            override fun onRedirectState(isRedirect: Boolean) {
                updateToolbarIcons(isRedirect)
            }
        }
        val bridge = WebViewBridge(this, this)
        jsBridgeHelper = bridge
        presenter = H5WebPage(
            bridge,
            X5FullScreenHelper(this),
            getWebView(),
            true,
            redirectCallback = listener
        )
        // Created last; progress messages sent before this point are dropped.
        handler = WeakHandler(this)
    }

    override fun reloadPage() {
        // A pending refresh reuses the presenter's refresh; otherwise the full url is loaded with
        // the common params as cookies.
        if (refreshPending) {
            refreshPending = false
            presenter?.refresh()
        } else {
            getWebController()?.loadUrlWithCookies(buildFullUrl(), getCommonParams())
        }
        // On the model task page the task service is fetched once and its submit listener is set
        // on every reload; a non-empty group name waits one second before the result goes to the
        // page, and the model is then marked handled.
        if (url.endsWith(AppEnv.getModelTaskPath(), true)) {
            if (modelService == null) {
                modelService = DRouter.build(ModelTaskService::class.java)
                    .getService()
            }
            modelService?.setOnTaskSubmitListener { status, groupName, taskId, modelId ->
                lifecycleScope.launch {
                    if (groupName.isNotEmpty()) {
                        delay(1000)
                    }
                    presenter?.uploadModelGroup2(status, groupName, taskId)
                    modelService?.onTaskHandled(modelId)
                }
            }
        }
    }

    /** The back and close icons the redirect mode last added to the title bar's left layout. */
    private var redirectIcons: List<View> = emptyList()

    /**
     * Draws the left side of the title bar. In redirect mode the single back icon is hidden and a
     * back icon plus a close icon are added to leftLayout; otherwise only leftBackIv shows,
     * depending on showBack.
     */
    fun updateToolbarIcons(isShow: Boolean?) {
        if (isShow != null) {
            redirectMode = isShow
        }
        val bar = getTitleBar()!!
        if (redirectMode == true) {
            bar.leftBackIv.visibility = View.GONE
            bar.leftLayout.visibility = View.VISIBLE
            // Icons from the previous call are removed first, so repeated calls do not stack extra
            // icons.
            redirectIcons.forEach { bar.leftLayout.removeView(it) }

            val btnPadding = DensityUtils.dp2px(15f)
            val btnSmallPadding = DensityUtils.dp2px(10f)
            val btnWidth = DensityUtils.dp2px(40f)

            // 返回按钮
            val iconBack = AppCompatImageView(bar.context)
            iconBack.setImageResource(UiR.mipmap.ic_back_btn)
            // backColor, when set, tints the back icon; otherwise its tint is removed.
            if (backColor.isNotBlank()) {
                iconBack.setColorFilter(
                    Color.parseColor(backColor),
                    PorterDuff.Mode.SRC_IN
                )
            } else {
                iconBack.colorFilter = null
            }
            iconBack.clickWithTrigger {
                handleBack(true)
            }
            iconBack.setPadding(btnPadding, 0, btnSmallPadding, 0)
            val backParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            bar.leftLayout.addView(iconBack, backParams)

            // 关闭按钮
            val iconClose = AppCompatImageView(bar.context)
            iconClose.setImageResource(UiR.mipmap.ic_close_black)
            // Without backColor the close icon still gets a tint from the theme color.
            if (backColor.isNotBlank()) {
                iconClose.colorFilter = null
                iconClose.setColorFilter(
                    Color.parseColor(backColor),
                    PorterDuff.Mode.SRC_IN
                )
            } else {
                iconClose.colorFilter = null
                iconClose.setColorFilter(
                    resources.getColor(UiR.color.dn_black_EEEEEE),
                    PorterDuff.Mode.SRC_IN
                )
            }

            val closeParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            // The close icon starts 40 dp in, which is the width reserved for the back icon.
            closeParams.marginStart = DensityUtils.dp2px(40f)
            iconClose.setPadding(btnSmallPadding, 0, btnPadding, 0)
            iconClose.clickWithTrigger {
                closePage()
            }
            bar.leftLayout.addView(iconClose, closeParams)
            redirectIcons = listOf(iconBack, iconClose)

            // Both sides reserve two 40 dp icon widths, so the centered title does not run under
            // the icons; outside redirect mode each side reserves 50 dp.
            bar.titleText.setPadding(btnWidth * 2, 0, btnWidth * 2, 0)
        } else {
            bar.titleText.setPadding(DensityUtils.dp2px(50f), 0, DensityUtils.dp2px(50f), 0)
            bar.leftLayout.visibility = View.GONE
            bar.leftBackIv.visibility = if (showBack) View.VISIBLE else View.GONE
            if (backColor.isNotBlank()) {
                // A backColor that Color.parseColor cannot read is ignored here and leaves the
                // icon tint as it was.
                try {
                    bar.leftBackIv.setColorFilter(
                        Color.parseColor(backColor),
                        PorterDuff.Mode.SRC_IN
                    )
                } catch (e: Throwable) {
                }
            } else {
                bar.leftBackIv.colorFilter = null
            }
            bar.setLeftClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    handleBack(true)
                }
            })
        }
        // Applied after both branches, so a close mode set by onCloseState survives a redraw of
        // the icons.
        if (closeMode) {
            getTitleBar()?.leftBackIv?.clickWithTrigger {
                RouteNavigator.backToHome(this@H5Activity)
            }
        }
    }

    /**
     * Nothing is dismissed here; the call only asks for a presenter refresh on the next onResume.
     */
    override fun dismissProgress() {
        pendingResume = true
    }

    /**
     * Stores the share arguments and requests local storage access with code 110; the share
     * continues from the permission result, see onPermissionSkipped.
     */
    override fun shareBitmap(shareType: Int, bitmap: String) {
        this.shareType = shareType
        shareBitmap = bitmap
        toReadLocalStorage(110, null)
    }

    /**
     * Expects JSON like {"maxSum":3}; a value of 0 or less, a missing key or bad JSON leaves
     * chooserMode unchanged.
     */
    override fun setSum(sum: String) {
        try {
            val data = Gson().fromJson(sum, JsonObject::class.java)
            val maxSum = data.get("maxSum").asInt
            if (maxSum > 0) {
                presenter?.chooserMode = maxSum
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Only the first call with true hides invites and posts InviteFriendsEvent; e.g. true, then
     * false, then true posts once, because showExit is no longer null after the first call.
     */
    override fun setExitVisible(showExit: Boolean) {
        if (this.showExit == null && showExit) {
            AppConfig.setShowInvite(false)
            EventBus.getDefault().post(InviteFriendsEvent())
        }
        this.showExit = showExit
    }

    /**
     * Shown: the web view is constrained below the title bar. Hidden: the bar, its title, line and
     * right button are hidden and the web view is pinned to the top of the container.
     */
    override fun setTitleBarVisible(show: Boolean, backColor: String) {
        if (show) {
            titleBarEnabled = true
            this.backColor = backColor
            getTitleBar()?.rootView?.visibility = View.VISIBLE
            getTitleBar()?.titleText?.visibility = View.VISIBLE
            getTitleBar()?.setLineVisible(true)
            // The more icon shows only if the page asked for it and the load has reached 100.
            updateRightMenu(this.showMore && isProgressComplete())

            (getWebView().layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topToBottom = R.id.titleBar
                bottomToBottom = R.id.containerLayout
            }
            getWebView().requestLayout()
        } else {
            titleBarEnabled = false
            this.backColor = backColor
            getTitleBar()?.rootView?.visibility = View.GONE
            getTitleBar()?.titleText?.visibility = View.GONE
            getTitleBar()?.setLineVisible(false)
            getTitleBar()?.rightBtnIv?.visibility = View.GONE
            getTitleBar()?.setBackgroundColor(UiR.color.transparent)

            (getWebView().layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                topToTop = R.id.containerLayout
                bottomToBottom = R.id.containerLayout
            }
        }
    }

    /**
     * Opens fileUrl from the JSON in a new web page through a viewer; only urls starting with
     * "http" in any case are opened, and bad JSON is ignored.
     */
    fun openFile(json: String) {
        try {
            val url = JSONObject(json).optString("fileUrl", "")
            if (url.isNotEmpty() && url.startsWith("http", true)) {
                RouteNavigator.openWeb(
                    this,
                    "",
                    getPdfUrl(url),
                    -1
                )
            }
        } catch (e: Throwable) {
        }
    }

    private fun getPdfUrl(url: String): String {
        var pdfUrl = url
        if (BuildFlags.useLocalPdfViewer) {
            val create = URI.create(pdfUrl)
            val site = create.scheme + "://" + create.authority
            pdfUrl = "$site/pdfjs/web/viewer.html?file=${Uri.encode(pdfUrl)}"
        } else {
            pdfUrl = "http://docs.google.com/gview?embedded=true&url=${Uri.encode(pdfUrl)}"
        }
        return pdfUrl
    }

    fun isProgressComplete(): Boolean {
        return progress >= 100
    }

    /**
     * Received through EventBus on the main thread; only a joined activity makes the page run
     * updateStatus with its id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(info: ActiveInfoBean) {
        if (info.isJoined) {
            val view = getWebView()
            val jsFunction = "javascript:updateStatus('${info.activityId}')"
            JSHookAop.loadUrl(view, jsFunction)
            view.loadUrl(jsFunction)
        }
    }

    /**
     * Holds the activity weakly so queued progress messages do not keep it alive, and drops
     * messages that arrive after it is gone; it uses the Looper of the creating thread, here the
     * one running initView.
     */
    class WeakHandler(av: H5Activity) : Handler() {
        private val activityRef: WeakReference<H5Activity> = WeakReference<H5Activity>(av)

        override fun handleMessage(msg: Message) {
            val h5Activity = activityRef.get()
            if (h5Activity != null) {
                // 0：更新进度，1：进度结束
                when (msg.what) {
                    0 -> {
                        h5Activity.onProgressUpdate(msg)
                    }
                    1 -> {
                        h5Activity.onProgressDone(msg)
                    }
                }
            }
        }
    }

    /**
     * Final step of a load: hides and resets the bar, pins progress at 100 so later lower values
     * are ignored until loadUrl resets it, and cancels any running animation.
     */
    fun onProgressDone(msg: Message) {
        val bar = progressBar ?: return
        progress = 100
        progressDuration = 0
        bar.progress = 0
        bar.visibility = View.GONE
        progressAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
    }

    /**
     * Animates the bar from its current value to arg1 over arg2 milliseconds, cancelling the
     * previous animation first so only one runs at a time.
     */
    fun onProgressUpdate(msg: Message) {
        val bar = progressBar ?: return
        this.progress = msg.arg1
        this.progressDuration = msg.arg2

        bar.visibility = View.VISIBLE
        progressAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        val animator = ObjectAnimator.ofInt(bar, "progress", progress)
        progressAnimator = animator
        animator.duration = progressDuration.toLong()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Only an animation that ends at 100 schedules the hide, 500 ms later, through
                // message 1.
                if (bar.progress == 100) {
                    //进度完成后隐藏进度条
                    handler?.sendEmptyMessageDelayed(1, 500L)
                }
            }
        })
        animator.start()
    }

    /**
     * what 0 is an update and 1 the end; arg1 carries the progress target and arg2 the animation
     * length in milliseconds.
     */
    private fun sendProgressMessage(what: Int, progress: Int, duration: Int) {
        val message = Message()
        message.what = what
        message.arg1 = progress
        message.arg2 = duration
        handler?.sendMessage(message)
    }

    /**
     * Removing all pending messages keeps a delayed hide from running after destroy.
     */
    override fun onDestroy() {
        modelService?.destroy()
        handler?.removeCallbacksAndMessages(null)
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    private fun getLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        return loadingDialog
    }

    /**
     * Back key order: exit dialog when showExit is true, then web history, then the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (showExit == true) {
                    handleExitRequest()
                    return true
                }
                // 如果webView后退网页的到上一页
                if (getWebView().canGoBack()) {
                    // 点击后退按钮让WebView后退
                    getWebView().goBack()
                    // 后退操作后直接返回
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun handleExitRequest() {
        presenter?.showExitDialog2()
    }

    /**
     * Stamps the start of the stay time used in onStop, then runs the one-time refreshes requested
     * by dismissProgress and by a claimed double task.
     */
    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
        if (pendingResume) {
            pendingResume = false
            presenter?.refreshPage3()
        }
        if (DoubleTaskRepository.doubleTaskEnabled) {
            DoubleTaskRepository.doubleTaskEnabled = false
            presenter?.refresh()
        }
    }

    override fun setCheckState(isCheck: Boolean) {
        handleBack(isCheck)
    }

    /**
     * With isCheck and exit mode on, the page's exit dialog decides; otherwise web history goes
     * back, and with no history the pending exit event is reported and the page closes.
     */
    fun handleBack(isCheck: Boolean) {
        if (isCheck && showExit == true) {
            handleExitRequest()
        } else {
            if (getWebView().canGoBack()) {
                getWebView().goBack()
            } else {
                trackJsEvent(pendingEventParams)
                closePage()
            }
        }
    }

    /**
     * Index 0 puts the web view below later children such as the network error view; height 0 with
     * top and bottom constraints makes it fill the space under the title bar.
     */
    private fun addWebView() {
        webView = X5WebView(this)
        val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0)
        lp.topToTop = ConstraintLayout.LayoutParams.UNSET
        lp.topToBottom = R.id.titleBar
        val containerLayout = R.id.containerLayout
        lp.bottomToBottom = containerLayout
        lp.startToStart = containerLayout
        lp.endToEnd = containerLayout
        viewBinding.webContainer.addView(webView, 0, lp)
    }

    override fun createWebView(): X5WebView? = webView

    /**
     * Falls back to a new X5WebView that is not in the layout when none exists, so callers always
     * get a non-null view.
     */
    fun getWebView(): X5WebView {
        return webView ?: X5WebView(this)
    }

    /**
     * The web view is added before the content view is set, so createWebView can return it.
     */
    override fun setupContentView() {
        viewBinding = H5ActivityBinding.inflate(LayoutInflater.from(this))
        addWebView()
        setContentView(viewBinding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_h5_activity_h5
    }

    /**
     * Clears the pending refresh so reloadPage performs a full load of the url.
     */
    override fun onReloadDone() {
        refreshPending = false
        reloadPage()
    }

    /**
     * Resetting progress lets onLoadStarted start the bar again.
     */
    override fun loadUrl(url: String) {
        if (!url.isNullOrBlank()) {
            progress = 0
            presenter?.loadUrl(url)
        }
    }

    override fun getFullUrl(): String = buildFullUrl()

    fun buildFullUrl(): String {
        return when {
            url.startsWith("file:///", true) -> url
            url.startsWith("http", true) -> url
            else -> "https://$url"
        }
    }

    /**
     * Opens the distribution page with the raw data string and source 11.
     */
    fun openDistribution(str: String) {
        val bundle = Bundle()
        bundle.putSerializable("dataStr", str)
        bundle.putInt("pageFrom", 11)
        DRouter.build("/devices/distributionMsg").putExtras(bundle).start(this)
    }

    /**
     * 加载停留任务规则
     */
    fun loadStayRule() {
        // Task pages use rule 60, event pages 80, and other pages the ruleId extra, which defaults
        // to 0 and then skips the check.
        stayRuleId = when {
            url.contains(AppEnv.getTaskPagePath(), false) -> {
                60
            }
            url.contains(AppEnv.getEventPagePath(), false) -> {
                80
            }
            else -> {
                getRuleId()
            }
        }
        if (stayRuleId > 0) {
            // Blank target ids, such as spaces, are sent as "".
            val target = if (getTargetId().isBlank()) "" else getTargetId()
            getTaskManager()?.checkActionTask(stayRuleId, target) {
                // If the title has not arrived yet the time is only stored and onTitleChanged
                // shows the dialog; otherwise a positive time shows it here. A missing or non-Int
                // timeOfStay counts as 0.
                if (timeOfStay == -1) {
                    timeOfStay = it["timeOfStay"] as? Int ?: 0
                } else {
                    timeOfStay = it["timeOfStay"] as? Int ?: 0
                    if (timeOfStay > 0) {
                        showRuleDialog()
                    }
                }
            }
        }
    }

    /**
     * 显示停留奖励弹窗
     */
    fun showRuleDialog() {
        // The dialog shows only when the rule has a positive reward, and completing the stay
        // reports the rule task. timeOfStay resets after showing, so later title changes do not
        // open it again, while a zero reward leaves it set.
        val target = if (getTargetId().isBlank()) "" else getTargetId()
        getTaskManager()?.let {
            val coin = it.getRuleState(stayRuleId)
            if (coin > 0) {
                val rewardDialog =
                    StayRewardController(
                        this,
                        timeOfStay = timeOfStay,
                        rewardV = coin
                    )
                rewardDialog.timeOfStayComplete = {
                    getTaskManager()?.checkRuleTask(stayRuleId, target, null)
                }
                rewardDialog.show()
                timeOfStay = 0
            }
        }
    }

    override fun setRightMenu(
        showMore: Boolean,
        webHasShareData: Boolean,
        hasPoster: Boolean,
        hasRightText: Boolean,
        rightTextColor: String,
        rightText: String
    ) {
        // Ignored while the title bar is hidden; the stored flags are then not updated either.
        if (!titleBarEnabled) {
            return
        }
        this.showMore = showMore
        this.webHasShareData = webHasShareData
        this.hasPoster = hasPoster
        this.rightTextColor = rightTextColor ?: "#000000"
        this.rightText = rightText ?: ""
        this.hasRightText = hasRightText
        updateRightMenu(showMore)
    }

    /**
     * When the page has share data it is fetched by calling showShareMenu() in the page and
     * URL-decoded as UTF-8 before openPage; otherwise a share bean is built from the title bar and
     * url.
     */
    fun showShareMenu() {
        if (webHasShareData) {
            getWebView().evaluateJavascript("javascript:showShareMenu();") {
                LogUtils.d("H5Activity  showShareMenu  params = $it")
                openPage(URLDecoder.decode(it!!, "utf-8"))
            }
        } else {
            showShareDialog(buildShareParam())
        }
    }

    fun showShareDialog(shareBean: ShareParamBean) {
        LogUtils.d("H5Activity  showShareMenu  shareBean = $shareBean")
        // The channel list always has 0, 1, 3 and 4, with 5 after 0 when the page has a poster,
        // e.g. [0, 5, 1, 3, 4].
        val list = arrayListOf(0)
        if (hasPoster) {
            list.add(5)
        }
        list.add(1)
        list.add(3)
        list.add(4)
        // The current page url is shared unless the bean's url matches neither it nor the url
        // field; e.g. current "A", url "B", bean "C" shares "C", while bean "B" shares "A". A
        // blank result falls back to url.
        var shareUrl = presenter?.currentUrl2 ?: url
        if (shareUrl != shareBean.shareUrl && url != shareBean.shareUrl) {
            shareUrl = shareBean.shareUrl
        }
        val finalUrl = shareUrl.ifBlank { url }
        getShareHelper()?.openShareMenu(finalUrl, 1, list, shareBean)
    }

    /**
     * Rebuilds the right side from scratch, text button first and more icon after it; with
     * neither, the layout and right button are hidden.
     */
    fun updateRightMenu(showMore: Boolean) {
        val bar = getTitleBar()!!
        if (!showMore && !hasRightText) {
            bar.rightBtnIv.visibility = View.GONE
            bar.rightLayout.visibility = View.GONE
            return
        }
        bar.rightLayout.visibility = View.VISIBLE
        bar.rightLayout.removeAllViews()
        val btnPadding = DensityUtils.dp2px(15f)
        val linearLayout = LinearLayout(bar.context)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        if (hasRightText) {
            val text = AppCompatTextView(bar.context)
            text.setPadding(btnPadding, 0, btnPadding, 0)
            text.text = rightText
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            // rightTextColor goes through Color.parseColor and defaults to "#000000".
            text.setTextColor(Color.parseColor(rightTextColor))
            text.gravity = Gravity.CENTER
            linearLayout.addView(text, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
            text.clickWithTrigger {
                presenter?.triggerNavRightClick()
            }
        }
        if (showMore) {
            val iconMore = AppCompatImageView(bar.context)
            iconMore.setImageResource(BaseR.mipmap.ic_more_vertical_black_2)
            ImageViewCompat.setImageTintList(iconMore, ColorStateList.valueOf(resources.getColor(UiR.color.dn_black_EEEEEE)))
            iconMore.setPadding(btnPadding, 0, btnPadding, 0)
            iconMore.scaleType = ImageView.ScaleType.CENTER
            linearLayout.addView(iconMore, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
            iconMore.clickWithTrigger {
                showShareMenu()
            }
        }
        bar.rightLayout.addView(linearLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * 埋点 浏览时间
     * @param id 合集id
     * @param stime 浏览时间
     */
    fun trackModelStayTime(id: String, stime: String) {
        try {
            val properties = JSONObject()
            properties.put("page", id)
            properties.put("stay_time", stime)
            // Event "Model_page_stay_time" carries the collection id as page and the time as a
            // string.
            SensorsDataAPI.sharedInstance().track("Model_page_stay_time", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackProductStayTime(stime: String) {
        try {
            val properties = JSONObject()
            properties.put("stay_time", stime)
            SensorsDataAPI.sharedInstance().track("products_stay_time", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 埋点 H5 事件
     * @param paramsStr 参数
     */
    fun trackJsEvent(paramsStr: String?) {
        // Null does nothing; the JSON needs eventName and an eventParameter object, otherwise the
        // exception is swallowed and nothing is sent.
        paramsStr ?: return
        try {
            val jsonParams = Gson().fromJson(paramsStr, JsonObject::class.java)
            val eventName = jsonParams.get("eventName").asString
            val paramsObject = jsonParams.get("eventParameter").asJsonObject
            val params = HashMap<String, String>()
            for (entry in paramsObject.entrySet()) {
                // Only primitive values are kept, as strings; nested objects, arrays and nulls are
                // dropped, e.g. {"a":1,"b":{}} gives {"a":"1"}.
                if (entry.value.isJsonPrimitive) {
                    params[entry.key] = entry.value.asString
                }
            }
            // The same event goes to both trackers.
            AnalyticsTracker.get().track(eventName, params)
            EventReporter.getInstance().reportEvent(this, eventName, HashMap<String, Any>(params))
        } catch (e: Throwable) {
        }
    }

    /**
     * Returns the same map instance each time, so callers share it.
     */
    override fun getCommonParams(): HashMap<String, String> {
        // Device and app fields are filled only on the first call; user name, avatar, token, uid
        // and dark mode are rewritten on each call so they follow login changes.
        if (headerParams.isEmpty()) {
            headerParams["__CXY_APP_VER_"] = ApiUrlConfig.instance.getVersionName()
            headerParams["__CXY_PLATFORM_"] = ApiUrlConfig.instance.getPlatformType().toString()
            headerParams["__CXY_OS_VER_"] = Build.VERSION.SDK_INT.toString()
            headerParams["__CXY_OS_LANG_"] = LanguageHelper.getLanguage().toString()
            headerParams["__CXY_BRAND_"] = DeviceInfo.getBrandModel()
            headerParams["__CXY_APP_CH_"] = AppConfig3.getChannel()
            headerParams["__CXY_APP_ID_"] = "example_model"
            headerParams["__CXY_IS_WIFI_"] = CallbackRegistry.isEnabled.toString()
            // Status bar height is given in dp only when the status bar is transparent and
            // supported, otherwise "0".
            val statusBarHeight =
                if (StatusBarUtils.isStatusBarTransparent() && StatusBarUtils.isSupport()) DensityUtils.px2dp(StatusBarUtils.getStatusBarHeight(this)).toString() else "0"
            headerParams["__CXY_STATUBARHEIGHT_"] = statusBarHeight
            headerParams["__CXY_DUID_"] = DeviceInfo.getRandomKey()
            headerParams["__CXY_TIMEZONE_"] = TimeUtils.getTimeZone()
        }
        headerParams["__CXY_UNAME_"] = LoginConstant.userInfo?.profileUserInfo?.base?.nickName ?: ""
        headerParams["__CXY_UAVATAR_"] = LoginConstant.userInfo?.profileUserInfo?.base?.avatar ?: ""
        headerParams["__CXY_TOKEN_"] = LoginConstant.loginTokenInfo?.token ?: ""
        headerParams["__CXY_UID_"] = LoginConstant.loginTokenInfo?.userId ?: ""
        headerParams["_DARK_MODE"] = if (DensityUtils.isNightMode(this)) "1" else "0"
        val modelModeration = LoginConstant.privacySettings?.modelModeration ?: ""
        // Only a non-blank modelModeration is written, so a value from an earlier call stays in
        // the map.
        if (modelModeration.isNotBlank()) {
            headerParams["modelModeration"] = modelModeration
        }
        return headerParams
    }

    fun hideNetworkError() {
        netErrorView?.setStateVisibility(View.GONE)
    }

    /**
     * Creates the error view on first use and replaces its retry action each call; a null retry
     * makes the button do nothing.
     */
    fun showNetworkError(retry: (() -> Unit)?) {
        netErrorView ?: createNetworkErrorView()
        netErrorView?.setStateVisibility(View.VISIBLE)
        netErrorView?.setState(
            BaseR.mipmap.bg_list_not_network, View.VISIBLE,
            getString(BaseR.string.load_text_network_no_connect), View.VISIBLE
        )
        netErrorView?.setRetryText(resources.getString(BaseR.string.text_retry), 0)
        netErrorView?.setOnRetryClick(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                retry?.invoke()
            }
        })
    }

    /**
     * Added after the web view, so it draws over it, and constrained below the title bar like the
     * web view.
     */
    private fun createNetworkErrorView() {
        val errorView = LayoutInflater.from(this).inflate(BaseR.layout.empty_common_layout, null)
        netErrorView = StateViewHolder(errorView)
        val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0)
        lp.topToTop = ConstraintLayout.LayoutParams.UNSET
        lp.topToBottom = R.id.titleBar
        val containerLayout = R.id.containerLayout
        lp.bottomToBottom = containerLayout
        lp.startToStart = containerLayout
        lp.endToEnd = containerLayout
        viewBinding.webContainer.addView(errorView, lp)
        errorView.setBackgroundResource(UiR.color.dn_bg_primary_color)
    }

    /**
     * Takes taskId from the intent, else the repository's current task, and remembers it; without
     * either nothing happens.
     */
    fun claimTaskIfNeeded() {
        val taskId = intent.getStringExtra("taskId") ?: DoubleTaskRepository.currentTaskId
        if (taskId.isNullOrEmpty()) {
            return
        }
        DoubleTaskRepository.currentTaskId = taskId
        lifecycleScope.launch {
            val response = DoubleTaskRepository.refreshTodayTask(taskId) ?: return@launch
            val detail = response.result ?: return@launch
            // Only task types "2", "3" and "4" show the reward dialog; other types and a missing
            // response or result do nothing.
            when (detail.taskType) {
                "2", "3", "4" -> {
                    val reward = detail.rewards?.firstOrNull()
                    val rewardInfo = DoubleTaskRepository.getRewardIconAndText(this@H5Activity, reward)
                    val points = rewardInfo.first
                    val title = rewardInfo.second
                    val dialog = MessageDialog2(this@H5Activity, title, leftText = null, rightClickListener = { d, _ ->
                        d.dismiss()
                        lifecycleScope.launch {
                            val result = DoubleTaskRepository.loadTodayTask(taskId)
                            // Code 0 clears the current task and sets doubleTaskEnabled, which the
                            // next onResume consumes to refresh the page.
                            if (result != null && result.code == 0) {
                                DoubleTaskRepository.currentTaskId = null
                                DoubleTaskRepository.doubleTaskEnabled = true
                            }
                        }
                    })
                    dialog.setIconResource(points)
                    dialog.show()
                }
            }
        }
    }

    /**
     * Reads the isDark boolean from the JSON params and switches the status bar to dark or light
     * mode; missing keys or bad JSON are ignored.
     */
    override fun requestPermission(params: String) {
        try {
            if (Gson().fromJson(params, JsonObject::class.java).get("isDark").asBoolean) {
                StatusBarUtils.setDarkMode(this)
            } else {
                StatusBarUtils.setLightMode(this)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Opens the tag page for tagName and tagId from the JSON; a missing field or parse error is
     * ignored.
     */
    override fun showToast(params: String) {
        try {
            val data = Gson().fromJson(params, JsonObject::class.java)
            val tagName = data.get("tagName").asString
            val tagId = data.get("tagId").asString
            RouteNavigator.openTagPage(this, tagId, tagName, PublishFromType.TYPE_TAG.index, -1, false)
        } catch (e: Throwable) {
        }
    }

    override fun previewImages(images: MutableList<String>, index: Int) {
        PicturePreviewLauncher.openPreview(index, images, this)
    }

    override fun showShareInfo(str: String) {}

    override fun callWebMethod(params: String) {}

    override fun couponActivated() {}

    override fun checkVersion() {}

    override fun onMoreClick() {}

    override fun setHomeData(url: String?) {}

    override fun onPageFinished(url: String) {}

    override fun showLoadingDialog2() {}

    /**
     * Sets the intent title, gives the launching intent to the native bridge and loads the url
     * only if the bridge did not handle it, then checks the stay rule and any double task.
     */
    override fun onAfterCreate() {
        getTitleBar()?.setTitle(title)
        refreshPending = false
        if (!getNativeBridge().handleIntent(intent)) {
            reloadPage()
        }
        loadStayRule()
        claimTaskIfNeeded()
    }

    companion object
}
