/*
 * Shows a web page in an X5WebView inside a fragment and implements the WebPageView callbacks,
 * many of them as empty bodies. The URL comes from arguments in onCreate. createContentView adds
 * the web view, and onViewReady then wraps it in the H5WebPage presenter, so that order must hold.
 * Loads funnel through reloadPage, where pendingReload picks between a presenter refresh and a
 * fresh load with cookies. Other callbacks parse JSON strings or hand off to navigation, image
 * preview, payment, login, analytics, or the host activity's result.
 */
package com.rentetia.m.h5.normal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.baselibrary.weight.webview.X5WebView
import com.rentetia.libthirty.pay.PayWayDialogFragment
import com.rentetia.libutils.LogUtils
import com.rentetia.m.h5.R
import com.rentetia.m.h5.full.X5FullScreenHelper
import com.rentetia.model.bean.SimpleModelInfo
import com.google.gson.Gson
import com.google.gson.JsonObject
import unnamed.ActionListener
import unnamed.AnalyticsTracker
import unnamed.CdnHostCallback
import unnamed.CdnHostProvider
import unnamed.EventReporter
import unnamed.H5FragmentBinding
import unnamed.LoginManager
import unnamed.NotificationSettingsHelper
import unnamed.PicturePreviewLauncher
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.ShareMenuHelper
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import unnamed.WebPageView
import unnamed.WebViewBridge
import unnamed.X5WebViewController

class H5Fragment : CircleH5BaseFragment<H5WebPage>(), WebPageView {
    private lateinit var viewBinding: H5FragmentBinding
    /**
     * Refilled with keys 9 and 5 on every getCountMap call.
     */
    private val codeMap = SparseIntArray()
    /**
     * Holds the last string passed to requestPermission.
     */
    private var callbackParams: String? = null
    /**
     * Null until initWebView runs from createContentView.
     */
    private var webView: X5WebView? = null
    /**
     * Null until onViewReady, so the earlier presenter?. calls are skipped.
     */
    private var presenter: H5WebPage? = null
    private var viewModel: ActionListener? = null
    /**
     * Set to true only by loadPage. reloadPage consumes it, so one loadPage call causes one
     * presenter refresh.
     */
    private var pendingReload = false
    private var url: String = ""

    // Returns from the login page: either reloads the page or only refreshes its cookies
    private val resultLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Reads the request bundle packed by setFlashEnabled. If it is missing or flash is
            // false, only the cookies are reapplied and the page is not reloaded.
            val bdl = result.data?.getBundleExtra("request_bundle")
            if (bdl?.getBoolean("flash") == true) {
                reloadPage()
            } else {
                getPresenterBase()?.setCookie(getExtraHeaders())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString("key_web_url") ?: ""
    }

    override fun onLazyLoad() {
        // The progress view stays visible until onTitleChanged hides it.
        viewBinding.progressView.run {
            visibility = View.VISIBLE
        }
        // Clearing the flag makes reloadPage load the full URL instead of refreshing the
        // presenter.
        pendingReload = false
        reloadPage()
    }

    override fun onReloadDone() {
        pendingReload = false
        reloadPage()
    }

    override fun reloadPage() {
        // After loadPage the flag is true, so this branch refreshes. A lazy load or onReloadDone
        // clears the flag first and takes the else branch.
        if (pendingReload) {
            pendingReload = false
            presenter?.refresh()
        } else getPresenterBase()?.loadUrlWithCookies(getFullUrl(), getExtraHeaders())
    }

    private fun getViewModel(): ActionListener? {
        // The service is looked up once. If the lookup returns null, it is tried again on the next
        // call.
        if (viewModel == null) {
            viewModel = DRouter.build(ActionListener::class.java).getService(requireActivity())
        }
        return viewModel
    }

    override fun setNavStyle(bgColor: String, textColor: String, alpha: Double) {}

    override fun setTitleBarVisible(show: Boolean, backColor: String) {}

    override fun setFlashEnabled(flash: Boolean) {
        // The flash flag rides inside request_bundle and decides how resultLauncher handles a
        // successful login.
        val bdl = Bundle().apply { putSerializable("login_mode", LoginOpenModeEnum.SPECIAL) }
        val reqBundle = Bundle().apply { putBoolean("flash", flash) }
        bdl.putBundle("request_bundle", reqBundle)
        LoginManager.launchLogin(requireContext(), resultLauncher, bdl)
    }

    override fun onTitleChanged(title: String) {
        pendingReload = false
        viewBinding.run { progressView.visibility = View.GONE }
    }

    override fun setTitle(title: String) {}

    override fun onMoreClick() {}

    override fun shareCallback(str: String) {}

    override fun setNavBackColor(show: Boolean, backColor: String) {}

    override fun setRightMenu(showMore: Boolean, webHasShareData: Boolean, hasPoster: Boolean, hasRightText: Boolean, rightTextColor: String, rightText: String) {}

    override fun setCheckState(isCheck: Boolean) {}

    override fun callWebMethod(params: String) {}

    override fun showToast(params: String) {
        // Expects JSON with string fields tagName and tagId. Bad JSON or a missing field throws
        // inside runCatching, so no feed opens.
        kotlin.runCatching {
            val map: JsonObject = Gson().fromJson(params, JsonObject::class.java)
            val tagName = map.get("tagName").asString
            val tagId = map.get("tagId").asString
            RouteNavigator.openGroupFeed(requireContext(), tagId, tagName, PublishFromType.TYPE_TAG.index, -1, false)
        }
    }

    override fun showModelInfo(simpleModelInfo: SimpleModelInfo<SimpleUserInfo>) {
        // Only a blank url triggers the CDN lookup. A model that already has a url is ignored
        // here.
        if (simpleModelInfo.url.isBlank()) CdnHostProvider.get().fetchCdnHost(UploadCallback(simpleModelInfo, this))
    }

    override fun receiveMessage(bundle: Bundle) {}

    override fun setHomeData(url: String?) {}

    override fun previewImageString(images: String, index: Int) {
        // Splits on commas and opens nothing for an out-of-range index. For example, "a,b" with
        // index 2 is skipped.
        val imgUrlList = images.split(",")
        if (index in imgUrlList.indices) PicturePreviewLauncher.openPreview(index, imgUrlList, context)
    }

    override fun sendJsonData(params: String) {}

    override fun showShareInfo(params: String) {}

    override fun updateData(data: String) {
        RouteNavigator.openPage(requireContext(), -1, data)
    }

    override fun onCloseState(isClose: Boolean) {}

    override fun dismissProgress() {
        // Finishes the whole host activity.
        requireActivity().finish()
    }

    override fun openDesignPage(data: String) {
        RouteNavigator.openPage(requireContext(), -1, pickUrl = data)
    }

    override fun setPosterData(params: String) {
        // The poster payload is parsed as an analytics event by trackEvent.
        trackEvent(params)
    }

    /**
     * Unlike previewImageString, the index is passed on without a range check.
     */
    override fun previewImages(images: MutableList<String>, index: Int) {
        PicturePreviewLauncher.openPreview(index, images, requireContext())
    }

    override fun shareBitmap(shareType: Int, bitmap: String) {}

    override fun onPageFinished(url: String) {}
    override fun setSum(sum: String) {
        // Only a positive maxSum changes chooserMode. A zero, negative or unparsable value keeps
        // the old mode.
        kotlin.runCatching {
            val map = Gson().fromJson(sum, JsonObject::class.java)
            val max = map.get("maxSum").asInt
            if (max > 0) presenter?.chooserMode = max
        }
    }

    override fun getCountMap(): SparseIntArray {
        codeMap.put(9, firstRequestCode)
        codeMap.put(5, secondRequestCode)
        return codeMap
    }

    class UploadCallback(private val info: SimpleModelInfo<SimpleUserInfo>, private val fragment: H5Fragment) : CdnHostCallback {
        override fun onCdnHost(name: String) {
            // The URL is the CDN host followed by the file key. For example, host "cdn/" and key
            // "a.png" give "cdn/a.png". Nothing opens once the fragment has lost its context.
            info.url = name + info.fileKey
            RouteNavigator.openModel(fragment.context ?: return, info, isShowComment = false)
        }
    }

    override fun createOrder(id: String, price: String, userId: String, orderType: Int?) {
        LogUtils.e("Router_pay_before_${H5Fragment::class.java.simpleName}")
        val order = PayWayDialogFragment()
        val bundle = Bundle()
        bundle.putString("id", id)
        // orderType 1 forces the price to "0". A null or any other type sends the given price.
        if (orderType == 1) {
            bundle.putString("price", "0")
        } else {
            bundle.putString("price", price)
        }
        // A blank userId is left out of the arguments.
        if (userId.isNotBlank()){
            bundle.putString("userId", userId)
        }
        order.arguments = bundle
        // The payment dialog's result is forwarded to the presenter so it can refresh the order.
        order.setPayResultListener { status, ids -> handlePayResult(status, ids) }
        order.show(childFragmentManager, "111")
    }

    private fun handlePayResult(status: String, ids: String) {
        presenter?.refreshOrder(ids, status)
    }

    override fun saveRecord(recordStr: String) {
        requireActivity().run {
            // Sets result code 9002 with the record string but leaves the activity open, unlike
            // finishWithSuccess.
            setResult(9002, Intent().apply {
                putExtra("recordStr", recordStr)
            })
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = H5FragmentBinding.inflate(inflater, container, false)
        initWebView()
        return viewBinding.root
    }

    private fun initWebView() {
        webView = X5WebView(requireContext()).also { wv ->
            val lp = ConstraintLayout.LayoutParams(-1,0).apply {
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topToBottom = R.id.titleBar
                bottomToBottom = R.id.containerLayout
                startToStart = R.id.containerLayout
                endToEnd = R.id.containerLayout
            }
            // Index 0 places the web view beneath the container's other children, such as the
            // progress view.
            viewBinding.webContainer.addView(wv, 0, lp)
        }
    }

    /**
     * Before initWebView this returns a new, detached web view on each call.
     */
    override fun getWebView(): X5WebView = webView ?: X5WebView(requireContext())
    override fun loadPage() {
        // Marks the next reloadPage as a presenter refresh rather than a URL load.
        pendingReload = true
        reloadPage()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Only downloads are handled; they open in an external browser.
        val listener = object : H5WebPage.PageListener {
            override fun onRedirectState(isRedirect: Boolean) {}
            override fun onUrlLoading(url: String) {}
            override fun onDownloadUrl(url: String) {
                ShareMenuHelper.openInBrowser(requireActivity(), url)
            }
        }
        // Built around getWebView(), so this needs the view created in createContentView.
        presenter = H5WebPage(WebViewBridge(requireActivity(), this), X5FullScreenHelper(requireActivity()), getWebView(),
            isCanBack = true, redirectCallback = listener)
    }

    override fun setExitVisible(showExit: Boolean) {}

    override fun openPage(params: String) {}

    override fun finishPage() = requireActivity().finish()

    override fun couponActivated() {}

    override fun loadUrl(url: String) { presenter?.loadUrl(url) }

    /**
     * Same call as showLoadingDialog2.
     */
    override fun checkVersion() { getViewModel()?.onUserChange(true) }

    override fun getPresenter() = presenter

    fun getPresenterBase(): X5WebViewController? = presenter

    private val firstRequestCode = 1115

    private val secondRequestCode = 1117

    override fun showLoadingDialog2() {
        getViewModel()?.onUserChange(isUser = true)
    }

    override fun getLayoutId(): Int = R.layout.m_h5_fragment_h5

    override fun isLazyLoadEnabled(): Boolean = true

    override fun requestPermission(params: String) {
        callbackParams = params
    }

    override fun finishWithSuccess() {
        requireActivity().run {
            // Result code 9001 is set before the activity finishes.
            setResult(9001)
            finish()
        }
    }

    override fun refreshPage() {
        // Opens the system notification settings instead of reloading.
        NotificationSettingsHelper.openNotificationSettings(requireContext())
    }

    private fun trackEvent(details: String) {
        runCatching {
            val eventJson = Gson().fromJson(details, JsonObject::class.java)
            val eventName = eventJson.get("eventName").asString
            val parameters = eventJson.get("eventParameter").asJsonObject
            // Copies the eventParameter object's entries into a map keyed by name.
            val parameterMap = parameters.entrySet().associate { it.key to it.value }
            val param = HashMap<String, Any>()
            // Keeps only primitive values, as strings. For example, {"a":1,"b":{"c":2}} becomes
            // {a="1"}.
            parameterMap.entries.forEach { entry -> if (entry.value.isJsonPrimitive) { param[entry.key] = entry.value.asString } }
            // The same name and parameters go to both trackers. A parse error or missing field
            // skips both.
            AnalyticsTracker.get().track(eventName, param)
            EventReporter.getInstance().reportEvent(requireContext(), eventName, param)
        }
    }

    override fun getFullUrl(): String = if (url.startsWith("http", true)) url else "https://$url"

    companion object {
        /**
         * Stores both title and url, but only key_web_url is read in onCreate.
         */
        fun newInstance(title: String, url: String) = H5Fragment().apply {
            arguments = Bundle().apply { putString("key_web_title", title); putString("key_web_url", url) }
        }
    }
}
