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
import com.rentetia.web.h5.base.WebCookieHelper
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
import unnamed.DoubleRewardDialog
import unnamed.DoubleTaskManager
import org.greenrobot.eventbus.EventBus
import unnamed.EventReporter
import org.greenrobot.eventbus.Subscribe
import unnamed.H5ActivityBinding
import unnamed.H5JsBridge
import unnamed.H5JsCallback
import unnamed.H5NativeHandler
import unnamed.KfService
import unnamed.LanguageHelper
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.ModelTaskService
import unnamed.NetErrorViewHelper
import unnamed.NetworkUtils
import unnamed.NightModeUtils
import unnamed.NotificationSettingsHelper
import unnamed.PicturePreviewLauncher
import unnamed.ResultDispatcher
import unnamed.RouteNavigator
import unnamed.ServiceRouter
import unnamed.ShareMenuHelper
import unnamed.SoftInputResizer
import unnamed.StatusBarUtils
import unnamed.StayRewardController
import unnamed.TaskRuleApi
import unnamed.TaskRuleApiBuilder
import unnamed.TimeUtils
import java.net.URLDecoder
import unnamed.ViewTintUtil
import unnamed.WebController
import unnamed.clickWithTrigger

@Router(path = "/h5/all")
class H5Activity : BaseWebViewActivity(), H5JsCallback {
    private var jsBridgeHelper: H5JsBridge? = null
    private var titleSet = false
    private var shareType: Int = 0
    private var shareBitmap: String = ""
    private val requestCodeDefault = 1115
    private val requestCodeAlt = 1117
    private val requestCodeMap = SparseIntArray()
    private var presenter: H5WebPage? = null
    private var url = ""
    private var loadingDialog: LoadingDialog? = null
    private var refreshPending: Boolean = false
    private var handler: WeakHandler? = null
    private var progress: Int = 0
    private var progressDuration: Int = 0
    private var progressAnimator: ObjectAnimator? = null
    private var shareHelper: ShareMenuHelper? = null
    private var title = ""
    private var redirectMode: Boolean? = null
    private var showMore: Boolean = true//是否显示更多图标
    private var kfService: KfService? = null
    private var modelService: ModelTaskService? = null
    private var webHasShareData: Boolean = false
    private var hasPoster: Boolean = false//是否有海报
    private var progressBar: ProgressBar? = null
    private var titleBarEnabled: Boolean = true
    private var backColor: String = ""
    private var showBack: Boolean = true//是否显示返回图标
    private var resumeTimeMillis = 0L
    private var collectionUri: Uri? = null
    private lateinit var viewBinding: H5ActivityBinding
    private var showExit: Boolean? = null
    private var pendingResume: Boolean = false
    private val cacheServiceLazy = lazy {
        TaskRuleApiBuilder().build()
    }
    //页面停留时间
    private var timeOfStay = -1
    private var webView: X5WebView? = null
    private val nativeBridgeLazy = lazy {
        val bridge = H5NativeHandler(this, lifecycle)
        bridge.setOnEvaluateJs {
            getWebController()?.evaluateJs(it)
        }
        bridge.setOnFinish {
            finish()
        }
        bridge.setOnLoadUrl { loadUrl, pair ->
            if (loadUrl.isNotBlank()) {
                val currentUrl = getWebController()?.getCurrentUrl()
                if (!currentUrl.isNullOrBlank()) {
                    loadPage(loadUrl)
                } else {
                    url = loadUrl
                    reloadPage()
                }
            } else {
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
        if (it.resultCode == RESULT_OK) {
            val bundle = it.data?.getBundleExtra("request_bundle")
            if (bundle?.getBoolean("flash") == true) {
                reloadPage()
            } else {
                getWebController()?.let { controller ->
                    with(WebCookieHelper) {
                        controller.setCookie(getCommonParams())
                    }
                }
            }
        }
    }
    private var pendingEventParams: String? = null
    private val headerParams = HashMap<String, String>()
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
    private var stayRuleId = 0
    private var netErrorView: NetErrorViewHelper? = null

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

    override fun getWebController(): WebController? {
        return presenter
    }

    override fun onPermissionSkipped(requestCode: Int) {
        if (requestCode == 110) {
            getShareHelper()?.shareImage(shareType, shareBitmap, true)
            return
        }
        super.onPermissionSkipped(requestCode)
    }

    override fun setCloseMode(isClose: Boolean) {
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

    override fun setBackVisible(show: Boolean, backColor: String) {
        this.backColor = backColor
        showBack = show
        updateToolbarIcons(null)
    }

    override fun openPrintWithWebData(data: String) {
        RouteNavigator.openPrint(this, -1, webData = data)
    }

    override fun onPageFinished(title: String) {
        this.refreshPending = false
        if (titleBarEnabled) {
            updateRightMenu(showMore)
            if (this.title.isEmpty() && showExit != true) {
                if (!titleSet && title.isNotEmpty()) {
                    getTitleBar()?.setTitle(title)
                }
            }
        }
        if (progress != 100) {
            sendProgressMessage(0, 100, 100)
        }
        updateToolbarIcons(null)
        intent.getStringExtra("data")?.let {
            val type = intent.getStringExtra("dataType")
            if (type.isNullOrBlank()) {
                presenter?.sendData(it)
            } else if (type == "H5_CARD") {
                presenter?.sendCardData(it)
            }
        }
        if (url.endsWith("/check-in", true)) {
            lifecycleScope.launch {
                delay(1000)
                presenter?.setNotificationStatus(if (NotificationSettingsHelper.isEnabled()) "1" else "0")
            }
        }
        if (timeOfStay > 0) {
            showRuleDialog()
        } else {
            timeOfStay = 0
        }
    }

    override fun onWebReady() {
        refreshPending = true
        reloadPage()
    }

    override fun onDistributionData(str: String) {
        pendingDataStr = str
        if (LoginManager.isLogin()) {
            openDistribution(str)
        } else {
            LoginManager.startLogin(this, distributionLauncher)
        }
    }

    override fun getRequestCodeMap(): SparseIntArray {
        requestCodeMap.put(9, requestCodeDefault)
        requestCodeMap.put(5, requestCodeAlt)
        return requestCodeMap
    }

    override fun chooseImageAndVideo(num: Int) {
        setMaxSelectCount(num)
        chooseMedia(num)
    }

    override fun chooseVideo(num: Int) {
        setMaxSelectCount(num)
        openFileChooser(getVideoChooserCode())
    }

    override fun chooseImage(num: Int) {
        setMaxSelectCount(num)
        openFileChooser(getImageChooserCode())
    }

    override fun onChooseFile(requestCode: Int) {
        if (requestCode != getImageChooserCode() && requestCode != getVideoChooserCode()) {
            return
        }
        super.onChooseFile(requestCode)
    }

    override fun share(params: String) {
        if (params.isNotEmpty()) {
            var bean = ShareMenuHelper.parseShareParam(params)
            if (bean.shareUrl.isEmpty()) {
                bean = buildShareParam()
            }
            if (bean.shareBitmapUrl.isEmpty()) {
                bean.shareBitmapUrl = getShareImageUrl()
            }
            showShareDialog(bean)
        }
    }

    fun buildShareParam(): ShareParamBean {
        val title = getTitleBar()?.titleText?.text?.toString() ?: ""
        val shareUrl = presenter?.getShareUrl() ?: url
        return ShareParamBean(title, shareUrl, shareUrl, getShareImageUrl(), ByteArray(0))
    }

    fun getShareImageUrl(): String {
        return AppConfig.getDefaultShareImage()
    }

    override fun openNotificationSettings() {
        NotificationSettingsHelper.openSettings(this)
    }

    override fun sharePoster(params: String) {
        getShareHelper()?.sharePoster(params, true)
    }

    fun getShareHelper(): ShareMenuHelper? {
        if (shareHelper == null) {
            shareHelper = ShareMenuHelper(this).apply {
                registerHelper(this)
                this.setLoadingDialog(getLoadingDialog())
                this.setShareStateListener(object : ShareMenuHelper.ShareStateListener {
                    override fun onShareSuccess(mId: String) {
                    }

                    override fun onShowPoster() {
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

    override fun pay(modelId: String, price: String, userId: String, orderType: Int?) {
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
            presenter?.onPayResult(ids, status)
        }
        fragment.show(supportFragmentManager, "111")
    }

    override fun previewImages(images: String, index: Int) {
        val list = images.split(",")
        if (index in list.indices) {
            previewImageList(list, index)
        }
    }

    override fun closePage() {
        finish()
    }

    override fun setRecordResult(recordStr: String) {
        val intent = Intent()
        intent.putExtra("recordStr", recordStr)
        setResult(9002, intent)
    }

    override fun openModel(simpleModelInfo: SimpleModelInfo<SimpleUserInfo>) {
        if (simpleModelInfo.url.isBlank()) {
            CdnHostProvider.getInstance().fetchCdnHost(object : CdnHostCallback {
                override fun onCdnHost(name: String) {
                    simpleModelInfo.url = name + simpleModelInfo.fileKey
                    RouteNavigator.openModelDetail(this@H5Activity, simpleModelInfo, fromWeb = false)
                }
            })
        }
    }

    override fun login(flash: Boolean) {
        LoginManager.startLogin(this, loginLauncher, Bundle().apply {
            putBoolean("flash", flash)
        })
    }

    override fun openPrintWithModel(data: String) {
        RouteNavigator.openPrint(this, -1, modelData = data)
    }

    override fun trackEvent(params: String) {
        trackJsEvent(params)
    }

    override fun setExitEvent(params: String) {
        pendingEventParams = params
    }

    override fun setWebTitle(title: String) {
        if (titleBarEnabled) {
            titleSet = true
            this.title = title
            getTitleBar()?.setTitle(title)
        }
    }

    override fun setTitleBarColor(bgColor: String, textColor: String, alpha: Double) {
        val mTextColor = Color.parseColor(bgColor)
        getTitleBar()?.getBackgroundView()?.setBackgroundColor(mTextColor)
        getTitleBar()?.getBackgroundView()?.alpha = alpha.toFloat()
        getTitleBar()?.titleText?.setTextColor(Color.parseColor(textColor))
        getTitleBar()?.showDivider(false)
    }

    override fun finishWithResult() {
        setResult(9001)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val serviceActivityResultCode = kfService?.getRequestCode() ?: -1
        when (requestCode) {
            3 -> {
            }
            100 -> {
                presenter?.setNotificationStatus(if (NotificationSettingsHelper.isEnabled()) "1" else "0")
            }
            requestCodeDefault -> {
                handleLegacyResult(resultCode, data)
            }
            serviceActivityResultCode -> {
                getActivityHelper()?.onResult(resultCode == RESULT_OK)
            }
            1000 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        data?.getStringExtra("result")?.let { presenter?.onResultData(it) }
                    }
                    9002 -> {
                        data?.getStringExtra("recordStr")?.let { presenter?.onRecordResult(it) }
                    }
                }
            }
            4751 -> {
                if (resultCode == RESULT_OK) {
                    data?.getStringExtra("type")?.let { presenter?.notifyPayType(it) }
                }
            }
            4752 -> {
                when (resultCode) {
                    102, 103, 104 -> {
                        val type = jsBridgeHelper?.getLastType()
                        if (!type.isNullOrBlank()) {
                            val page = presenter ?: return
                            val lastType = jsBridgeHelper?.getLastType() ?: return
                            page.notifyPayType(lastType)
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
                if (!ResultDispatcher.handle(requestCode, resultCode, data)) {
                    if (getShareHelper()?.handleActivityResult(requestCode, resultCode, data) != true) {
                        super.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
        }
    }

    private fun handleLegacyResult(resultCode: Int, data: Intent?) {
    }

    override fun openCustomerService() {
        getActivityHelper()?.open(true)
    }

    fun getActivityHelper(): KfService? {
        if (kfService == null) {
            kfService =
                ServiceRouter.service(KfService::class.java)
                    .get(this)
        }
        return kfService
    }

    fun handleJsCallback(callbackParams: String) {
        presenter?.setAddress2(callbackParams)
    }

    override fun handleNativeParams(params: HashMap<String, String>): Boolean {
        return getNativeBridge().handleParams(params)
    }

    override fun onStop() {
        super.onStop()
        val time = System.currentTimeMillis() - resumeTimeMillis
        if (url.contains("/collection?id=")) {
            if (collectionUri == null) {
                collectionUri = Uri.parse(url)
            }
            val id = collectionUri?.getQueryParameter("id") ?: ""
            trackModelStayTime(id, time.toString())
        } else if (url.contains("material-product")) {
            trackProductStayTime(time.toString())
        }
    }

    override fun onProgressChanged(progress: Int) {
        if (progress > this.progress) {
            sendProgressMessage(0, progress, 100)
        }
    }

    override fun onPageStarted() {
        if (progress == 0) {
            sendProgressMessage(0, 30, 500)
        }
    }

    override fun initView() {
        title = intent.getStringExtra("key_web_title") ?: ""
        url = intent.getStringExtra("key_web_url") ?: ""
        initStatusBar()
        showTitleBar(!(url.endsWith("/check-in", true) || url.endsWith("/incentive-points", true)), "")
        progressBar = findViewById(R.id.progress_bar)
        SoftInputResizer.assist(this)
        val listener = object : H5WebPage.PageListener {
            override fun onShareUrl(url: String) {
                ShareMenuHelper.shareUrl(this@H5Activity, url)
            }

            override fun onOpenUrl(url: String) {
                getNativeBridge().openUrl(url)
            }

            override fun onRedirect(isRedirect: Boolean) {
                updateToolbarIcons(isRedirect)
            }
        }
        val bridge = H5JsBridge(this, this)
        jsBridgeHelper = bridge
        presenter = H5WebPage(
            bridge,
            X5FullScreenHelper(this),
            getWebView(),
            true,
            listener = listener
        )
        handler = WeakHandler(this)
    }

    fun reloadPage() {
        if (refreshPending) {
            refreshPending = false
            presenter?.reload()
        } else {
            getWebController()?.loadUrl(buildFullUrl(), getCommonParams())
        }
        if (url.endsWith(AppEnv.getModelTaskPath(), true)) {
            if (modelService == null) {
                modelService = ServiceRouter.service(ModelTaskService::class.java)
                    .get()
            }
            modelService?.setOnTaskSubmitListener { status, groupName, taskId, modelId ->
                lifecycleScope.launch {
                    if (groupName.isNotEmpty()) {
                        delay(1000)
                    }
                    presenter?.onTaskSubmitted(status, groupName, taskId)
                    modelService?.onTaskHandled(modelId)
                }
            }
        }
    }

    fun updateToolbarIcons(isShow: Boolean?) {
        if (isShow != null) {
            redirectMode = isShow
        }
        val bar = getTitleBar()!!
        if (redirectMode == true) {
            bar.leftBackIv.visibility = View.GONE
            bar.getLeftLayout().visibility = View.VISIBLE

            val btnPadding = DensityUtils.dp2px(15f)
            val btnSmallPadding = DensityUtils.dp2px(10f)
            val btnWidth = DensityUtils.dp2px(40f)

            // 返回按钮
            val iconBack = AppCompatImageView(bar.getContext())
            iconBack.setImageResource(UiR.mipmap.ic_back_btn)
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
            bar.getLeftLayout().addView(iconBack, backParams)

            // 关闭按钮
            val iconClose = AppCompatImageView(bar.getContext())
            iconClose.setImageResource(UiR.mipmap.ic_close_black)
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
            closeParams.marginStart = DensityUtils.dp2px(40f)
            iconClose.setPadding(btnSmallPadding, 0, btnPadding, 0)
            iconClose.clickWithTrigger {
                closePage()
            }
            bar.getLeftLayout().addView(iconClose, closeParams)

            bar.titleText.setPadding(btnWidth * 2, 0, btnWidth * 2, 0)
        } else {
            bar.titleText.setPadding(DensityUtils.dp2px(50f), 0, DensityUtils.dp2px(50f), 0)
            bar.getLeftLayout().visibility = View.GONE
            bar.leftBackIv.visibility = if (showBack) View.VISIBLE else View.GONE
            if (backColor.isNotBlank()) {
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
            bar.setOnBackClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    handleBack(true)
                }
            })
        }
        if (closeMode) {
            getTitleBar()?.leftBackIv?.clickWithTrigger {
                RouteNavigator.backToHome(this@H5Activity)
            }
        }
    }

    override fun markPendingResume() {
        pendingResume = true
    }

    override fun shareImage(shareType: Int, bitmap: String) {
        this.shareType = shareType
        shareBitmap = bitmap
        requestPermission(110, null)
    }

    override fun setMaxSum(sum: String) {
        try {
            val data = Gson().fromJson(sum, JsonObject::class.java)
            val maxSum = data.get("maxSum").asInt
            if (maxSum > 0) {
                presenter?.updateMaxSum(maxSum)
            }
        } catch (e: Throwable) {
        }
    }

    override fun setShowExit(showExit: Boolean) {
        if (this.showExit == null && showExit) {
            AppConfig.setShowInvite(false)
            EventBus.getDefault().post(InviteFriendsEvent())
        }
        this.showExit = showExit
    }

    override fun showTitleBar(show: Boolean, backColor: String) {
        if (show) {
            titleBarEnabled = true
            this.backColor = backColor
            getTitleBar()?.getBackgroundView()?.visibility = View.VISIBLE
            getTitleBar()?.titleText?.visibility = View.VISIBLE
            getTitleBar()?.showDivider(true)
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
            getTitleBar()?.getBackgroundView()?.visibility = View.GONE
            getTitleBar()?.titleText?.visibility = View.GONE
            getTitleBar()?.showDivider(false)
            getTitleBar()?.getRightIcon()?.visibility = View.GONE
            getTitleBar()?.setBackgroundRes(UiR.color.transparent)

            (getWebView().layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topToBottom = ConstraintLayout.LayoutParams.UNSET
                topToTop = R.id.containerLayout
                bottomToBottom = R.id.containerLayout
            }
        }
    }

    override fun openFile(json: String) {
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
            pdfUrl = "$site/pdfjs/web/viewer.html?file=$pdfUrl"
        } else {
            pdfUrl = "http://docs.google.com/gview?embedded=true&url=$pdfUrl"
        }
        return pdfUrl
    }

    fun isProgressComplete(): Boolean {
        return progress >= 100
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(info: ActiveInfoBean) {
        if (info.isJoined) {
            val view = getWebView()
            val jsFunction = "javascript:updateStatus('${info.activityId}')"
            JSHookAop.loadUrl(view, jsFunction)
            view.loadUrl(jsFunction)
        }
    }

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
                if (bar.progress == 100) {
                    //进度完成后隐藏进度条
                    handler?.sendEmptyMessageDelayed(1, 500L)
                }
            }
        })
        animator.start()
    }

    private fun sendProgressMessage(what: Int, progress: Int, duration: Int) {
        val message = Message()
        message.what = what
        message.arg1 = progress
        message.arg2 = duration
        handler?.sendMessage(message)
    }

    override fun onDestroy() {
        kfService?.onDestroy()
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
        presenter?.showExitDialog()
    }

    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
        if (pendingResume && presenter?.needRefreshOnResume() == true) {
            presenter?.refreshOnResume()
        }
        if (DoubleTaskManager.isNeedRefresh()) {
            DoubleTaskManager.setNeedRefresh(false)
            presenter?.reload()
        }
    }

    override fun handleBack(isCheck: Boolean) {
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

    override fun getWebView(): X5WebView {
        return webView ?: X5WebView(this)
    }

    override fun initContentView() {
        viewBinding = H5ActivityBinding.inflate(LayoutInflater.from(this))
        addWebView()
        setContentView(viewBinding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_h5_activity_h5
    }

    override fun reload() {
        refreshPending = false
        reloadPage()
    }

    override fun loadPage(url: String?) {
        if (!url.isNullOrBlank()) {
            progress = 0
            presenter?.load(url)
        }
    }

    fun buildFullUrl(): String {
        return when {
            url.startsWith("file:///", true) -> url
            url.startsWith("http", true) -> url
            else -> "https://$url"
        }
    }

    fun openDistribution(str: String) {
        val bundle = Bundle()
        bundle.putSerializable("dataStr", str)
        bundle.putInt("pageFrom", 11)
        ServiceRouter.path("/devices/distributionMsg").extras(bundle).start(this)
    }

    /**
     * 加载停留任务规则
     */
    fun loadStayRule() {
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
            val target = if (getTargetId().isBlank()) "" else getTargetId()
            getTaskManager()?.queryRule(stayRuleId, target) {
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
        val target = if (getTargetId().isBlank()) "" else getTargetId()
        getTaskManager()?.let {
            val coin = it.getCoin(stayRuleId)
            if (coin > 0) {
                val rewardDialog =
                    StayRewardController(
                        this,
                        stayTime = timeOfStay,
                        coinCount = coin
                    )
                rewardDialog.setOnConfirm {
                    getTaskManager()?.complete(stayRuleId, target)
                }
                rewardDialog.show()
            }
        }
    }

    override fun setRightMenu(
        showMore: Boolean,
        webHasShareData: Boolean,
        hasPoster: Boolean,
        hasRightText: Boolean,
        rightTextColor: String?,
        rightText: String?
    ) {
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

    fun showShareMenu() {
        if (webHasShareData) {
            getWebView().evaluateJavascript("javascript:showShareMenu();") {
                LogUtils.d("H5Activity  showShareMenu  params = $it")
                share(URLDecoder.decode(it!!, "utf-8"))
            }
        } else {
            showShareDialog(buildShareParam())
        }
    }

    fun showShareDialog(shareBean: ShareParamBean) {
        LogUtils.d("H5Activity  showShareMenu  shareBean = $shareBean")
        val list = arrayListOf(0)
        if (hasPoster) {
            list.add(5)
        }
        list.add(1)
        list.add(3)
        list.add(4)
        var shareUrl = presenter?.getShareUrl() ?: url
        if (shareUrl != shareBean.shareUrl && url != shareBean.shareUrl) {
            shareUrl = shareBean.shareUrl
        }
        val finalUrl = shareUrl.ifBlank { url }
        getShareHelper()?.show(finalUrl, 1, list, shareBean)
    }

    fun updateRightMenu(showMore: Boolean) {
        val bar = getTitleBar()!!
        if (!showMore && !hasRightText) {
            bar.getRightIcon().visibility = View.GONE
            bar.getRightLayout().visibility = View.GONE
            return
        }
        bar.getRightLayout().visibility = View.VISIBLE
        bar.getRightLayout().removeAllViews()
        val btnPadding = DensityUtils.dp2px(15f)
        val linearLayout = LinearLayout(bar.getContext())
        linearLayout.orientation = LinearLayout.HORIZONTAL
        if (hasRightText) {
            val text = AppCompatTextView(bar.getContext())
            text.setPadding(btnPadding, 0, btnPadding, 0)
            text.text = rightText
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            text.setTextColor(Color.parseColor(rightTextColor))
            text.gravity = Gravity.CENTER
            linearLayout.addView(text, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
            text.clickWithTrigger {
                presenter?.onRightTextClick()
            }
        }
        if (showMore) {
            val iconMore = AppCompatImageView(bar.getContext())
            iconMore.setImageResource(BaseR.mipmap.ic_more_vertical_black_2)
            ViewTintUtil.setImageTint(iconMore, ColorStateList.valueOf(resources.getColor(UiR.color.dn_black_EEEEEE)))
            iconMore.setPadding(btnPadding, 0, btnPadding, 0)
            iconMore.scaleType = ImageView.ScaleType.CENTER
            linearLayout.addView(iconMore, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
            iconMore.clickWithTrigger {
                showShareMenu()
            }
        }
        bar.getRightLayout().addView(linearLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT))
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
        paramsStr ?: return
        try {
            val jsonParams = Gson().fromJson(paramsStr, JsonObject::class.java)
            val eventName = jsonParams.get("eventName").asString
            val paramsObject = jsonParams.get("eventParameter").asJsonObject
            val params = HashMap<String, String>()
            for (entry in paramsObject.entrySet()) {
                if (entry.value.isJsonPrimitive) {
                    params[entry.key] = entry.value.asString
                }
            }
            AnalyticsTracker.getInstance().track(eventName, params)
            EventReporter.getInstance().report(this, eventName, params)
        } catch (e: Throwable) {
        }
    }

    override fun getCommonParams(): HashMap<String, String> {
        if (headerParams.isEmpty()) {
            headerParams["__CXY_APP_VER_"] = AppEnv.getAppVersion()
            headerParams["__CXY_PLATFORM_"] = AppEnv.getPlatform().toString()
            headerParams["__CXY_OS_VER_"] = Build.VERSION.SDK_INT.toString()
            headerParams["__CXY_OS_LANG_"] = LanguageHelper.getLanguage().toString()
            headerParams["__CXY_BRAND_"] = DeviceInfo.getBrand()
            headerParams["__CXY_APP_CH_"] = AppConfig.getChannel()
            headerParams["__CXY_APP_ID_"] = "example_model"
            headerParams["__CXY_IS_WIFI_"] = NetworkUtils.isWifi().toString()
            val statusBarHeight =
                if (isStatusBarTransparent() && StatusBarUtils.isSupport()) DensityUtils.px2dp(StatusBarUtils.getStatusBarHeight(this)).toString() else "0"
            headerParams["__CXY_STATUBARHEIGHT_"] = statusBarHeight
            headerParams["__CXY_DUID_"] = DeviceInfo.getDeviceId()
            headerParams["__CXY_TIMEZONE_"] = TimeUtils.getTimeZone()
        }
        headerParams["__CXY_UNAME_"] = LoginConstant.userInfo?.profileUserInfo?.base?.nickName ?: ""
        headerParams["__CXY_UAVATAR_"] = LoginConstant.userInfo?.profileUserInfo?.base?.avatar ?: ""
        headerParams["__CXY_TOKEN_"] = LoginConstant.loginTokenInfo?.token ?: ""
        headerParams["__CXY_UID_"] = LoginConstant.loginTokenInfo?.userId ?: ""
        headerParams["_DARK_MODE"] = if (NightModeUtils.isNightMode(this)) "1" else "0"
        val modelModeration = LoginConstant.privacySettings?.modelModeration ?: ""
        if (modelModeration.isNotBlank()) {
            headerParams["modelModeration"] = modelModeration
        }
        return headerParams
    }

    fun hideNetworkError() {
        netErrorView?.setVisibility(View.GONE)
    }

    fun showNetworkError(retry: (() -> Unit)?) {
        netErrorView ?: createNetworkErrorView()
        netErrorView?.setVisibility(View.VISIBLE)
        netErrorView?.setEmptyState(
            BaseR.mipmap.bg_list_not_network,
            message = getString(BaseR.string.load_text_network_no_connect)
        )
        netErrorView?.setRetryText(resources.getString(BaseR.string.text_retry), 0)
        netErrorView?.setOnRetryClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                retry?.invoke()
            }
        })
    }

    private fun createNetworkErrorView() {
        val errorView = NetErrorViewHelper(this)
        netErrorView = errorView
        val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0)
        lp.topToTop = ConstraintLayout.LayoutParams.UNSET
        lp.topToBottom = R.id.titleBar
        val containerLayout = R.id.containerLayout
        lp.bottomToBottom = containerLayout
        lp.startToStart = containerLayout
        lp.endToEnd = containerLayout
        viewBinding.webContainer.addView(errorView.getView(), lp)
        netErrorView?.getView()?.setBackgroundResource(UiR.color.dn_bg_primary_color)
    }

    fun claimTaskIfNeeded() {
        val taskId = intent.getStringExtra("taskId") ?: DoubleTaskManager.getPendingTaskId()
        if (taskId.isNullOrEmpty()) {
            return
        }
        DoubleTaskManager.setPendingTaskId(taskId)
        lifecycleScope.launch {
            val response = DoubleTaskManager.getTaskDetail(taskId) ?: return@launch
            val detail = response.data ?: response.result ?: return@launch
            when (detail.taskType?.toString()) {
                "2", "3", "4" -> {
                    val reward = detail.rewards?.firstOrNull()
                    val rewardInfo = DoubleTaskManager.getRewardInfo(this@H5Activity, reward)
                    val points = rewardInfo.first
                    val title = rewardInfo.second
                    val dialog = DoubleRewardDialog(this@H5Activity, type = 10, title = title, points = points)
                    dialog.setOnConfirm {
                        lifecycleScope.launch {
                            val result = DoubleTaskManager.claimReward(taskId)
                            if (result != null && result.code == 0) {
                                DoubleTaskManager.setPendingTaskId(null)
                                DoubleTaskManager.setNeedRefresh(true)
                            }
                        }
                    }
                    dialog.show()
                }
            }
        }
    }

    override fun setStatusBarMode(params: String) {
        try {
            if (Gson().fromJson(params, JsonObject::class.java).get("isDark").asBoolean) {
                StatusBarUtils.setDarkMode(this)
            } else {
                StatusBarUtils.setLightMode(this)
            }
        } catch (e: Throwable) {
        }
    }

    override fun openTag(params: String) {
        try {
            val data = Gson().fromJson(params, JsonObject::class.java)
            val tagName = data.get("tagName").asString
            val tagId = data.get("tagId").asString
            RouteNavigator.openTagPage(this, tagId, tagName, PublishFromType.TYPE_TAG.index, -1, false)
        } catch (e: Throwable) {
        }
    }

    override fun previewImageList(images: List<String>, index: Int) {
        PicturePreviewLauncher.preview(index, images, this)
    }

    override fun initData() {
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
