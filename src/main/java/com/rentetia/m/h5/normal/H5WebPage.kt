/*
 * Hosts a hybrid web page in a WebView, with its own WebViewClient and WebChromeClient, and
 * exposes jsHelper's bridge object to scripts as "CXSWGroupInterface". Navigation requests are
 * routed by scheme: tel and cxsw links go to jsHelper, intent links either go to jsHelper or fall
 * back to their embedded browser_fallback_url, and most load errors swap in the bundled offline
 * page. Progress callbacks set the finished flag, clear history once after each loadUrl, and push
 * progress or the title to jsHelper. File-chooser requests are kept in fileCallback and posted to
 * the handler as a Message, and the result comes back through onFilesSelected. The remaining
 * public methods call named page functions through evaluateJavascript, passing JSON-quoted
 * strings.
 */
package com.rentetia.m.h5.normal

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rentetia.libutils.LogUtils
import com.rentetia.m.h5.full.X5FullScreenHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.net.URLEncoder
import org.json.JSONObject
import unnamed.LanguageHelper
import unnamed.X5WebViewController

/**
 * 该类应该被用来加载Web，并将其显示到应用中, 以便加载网页。
 */
class H5WebPage(
    private val jsHelper: H5BridgeHandler,
    private  val fullScreenHelper: X5FullScreenHelper,
    webView: WebView,
    isCanBack: Boolean = false,
    private val notPause: Boolean = false,
    private val redirectCallback: PageListener? = null
): X5WebViewController(webView) {
    /**
     * Last progress value seen, so that repeated callbacks with the same value are ignored.
     */
    private var progress = 0
    var finished = false
    /**
     * Set by loadUrl and consumed when progress reaches 100, so history is cleared once per
     * explicit load.
     */
    private var needClearHistory = false
    /**
     * Last visited URL other than the offline page, updated in doUpdateVisitedHistory.
     */
    var currentUrl2 = ""
    /**
     * Bundled error page, whose query carries the back flag and the language at construction time.
     * Its URL is compared by exact string to tell it apart from real pages.
     */
    private val offlineUrl = "file:///android_asset/offline.html?isBack=${isCanBack}&lang=${LanguageHelper.getLanguage()}"

    /**
     * Pending chooser callback, held between onShowFileChooser and onFilesSelected.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Used as Message.arg1 when the chooser is not in MODE_OPEN.
     */
    var chooserMode = 10

    init {
        initWebView()
        webView.setDownloadListener { url, _, _, _, _ ->
            Log.d("CXWeb", "url=$url")
            redirectCallback?.onDownloadUrl(url)
        }
    }

    /**
     * Both clients receive jsHelper's mainHandler, and only the chrome client posts to it, for
     * file choosing.
     */
    private fun initWebView() {
        webView.webViewClient = H5WebViewClient(jsHelper.mainHandler)
        webView.webChromeClient = H5WebChromeClient(jsHelper.mainHandler)
        webView.addJavascriptInterface(jsHelper.jsBridge, "CXSWGroupInterface")
    }

    /**
     * 加载链接，加载完成后清除历史记录
     */
    fun loadUrl(url: String) {
        val webView = this.webView
        // The analytics hook gets the same view and URL before the real load, the same order used
        // at every load site below.
        JSHookAop.loadUrl(webView, url)
        webView.loadUrl(url)
        needClearHistory = true
    }

    inner class H5WebViewClient(val handler: Handler) : WebViewClient() {

        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            return super.shouldInterceptRequest(view, url)
        }

        /**
         * Schemes are checked in order, so an intent link that jsHelper declines falls through to
         * the .apk check and then to the fallback-URL path.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            LogUtils.d("x55555", "shouldOverrideUrlLoading2 url=$url")
            if (url.startsWith("tel:", ignoreCase = true)) {
                jsHelper.openUrl(url)
                return true
            } else if (url.startsWith("cxsw:", ignoreCase = true)) {
                jsHelper.sendParams(url)
                return true
            } else if (url.startsWith("intent:", ignoreCase = true) && jsHelper.shouldOverrideUrl(url)) {
                return true
            } else if (url.endsWith(".apk", ignoreCase = true)) {
                return false
            } else {
                LogUtils.d("x55555", "shouldOverrideUrlLoading2 , url=$url")
                redirectCallback?.onUrlLoading(url)
                // This prefix test is case-sensitive, unlike the checks above, and it also passes
                // https. Non-http URLs return inside this block, so the state update below runs
                // only for http(s).
                if (!url.startsWith("http")) {
                    return if (jsHelper.isNativeUrl(url)) {
                        // 需要跳转到原生页面
                        true
                    } else {
                        // If no fallback URL exists, the call returns false and the WebView
                        // handles the custom scheme itself.
                        val fallbackUrl = getFallbackUrl(url)
                        if (fallbackUrl.isNotEmpty()) {
                            redirectCallback?.onRedirectState(true)
                            if (view != null) {
                                JSHookAop.loadUrl(view, fallbackUrl)
                                view.loadUrl(fallbackUrl)
                            }
                            true
                        } else {
                            false
                        }
                    }
                }
                // Reports a redirect when the requested URL differs from the one shown.
                redirectCallback?.onRedirectState(view?.url != url)
            }
            return false
        }

        /**
         * 从 intent 链接中取出 S.browser_fallback_url 的值，没有则返回空字符串
         */
        fun getFallbackUrl(url: String): String {
            val startIndex = url.indexOf("S.browser_fallback_url=")
            if (startIndex != -1) {
                var endIndex = url.indexOf(";", startIndex + 23, true)
                // With no trailing ";", the value runs to the end of the string.
                if (endIndex == -1) {
                    endIndex = url.length
                }
                return Uri.decode(url.substring(startIndex + 23 , endIndex))
            }
            return ""
        }

        /**
         * Visits to the offline page are left out of both currentUrl2 and the default handling.
         */
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            if (offlineUrl != url) {
                currentUrl2 = url ?: ""
                super.doUpdateVisitedHistory(view, url, isReload)
            }
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
        }

        /**
         * Turns on automatic image loading for real pages. Finishing on the offline page is
         * reported as a redirect state.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            if (offlineUrl != url) {
                val settings = webView.settings
                if (!settings.loadsImagesAutomatically) {
                    settings.loadsImagesAutomatically = true
                }
            } else {
                redirectCallback?.onRedirectState(true)
            }
            LogUtils.d("x55555", "H5WebViewClient ---- onPageFinished $url")
            super.onPageFinished(view, url)
        }

        /**
         * Error code -11 keeps the default behaviour, and any other error replaces the page with
         * offlineUrl.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            if (errorCode == -11) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            } else {
                if (view != null) {
                    val loadOfflineUrl = offlineUrl
                    JSHookAop.loadUrl(view, loadOfflineUrl)
                    view.loadUrl(loadOfflineUrl)
                }
            }
        }

        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler, host: String, realm: String?) {
            if (host.contains("examplehost")) {
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }
    }

    inner class H5WebChromeClient(val handler: Handler): WebChromeClient() {

        /**
         * Uses the full-screen helper's container view as the video loading view.
         */
        override fun getVideoLoadingProgressView(): View {
            return fullScreenHelper.createContainerView()
        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            LogUtils.d("H5WebChromeClient ---- onJsAlert")
            return super.onJsAlert(view, url, message, result)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            LogUtils.d("H5WebChromeClient ---- onProgressChanged $newProgress")
            // Acts only on a changed value. At 100 or more it marks the page finished, clears
            // history if loadUrl requested it, and sends the page title. Below 100 it marks the
            // page unfinished and forwards the value.
            if (newProgress != progress) {
                progress = newProgress
                if (progress >= 100) {
                    finished = true
                    if (needClearHistory) {
                        webView.clearHistory()
                        needClearHistory = false
                    }
                    LogUtils.d("H5WebChromeClient ---- onProgressChanged 100 ${Thread.currentThread().name}")
                    // A null view sends an empty title.
                    jsHelper.setTitle2(view?.title ?: "")
                } else {
                    finished = false
                    jsHelper.setProgress(progress)
                }
            }
        }

        /**
         * Always returns true, which keeps the request pending until onFilesSelected answers
         * through fileCallback. A second request before then replaces the stored callback.
         */
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            LogUtils.d( "onShowFileChooser")
            fileCallback = filePathCallback
            val m = Message.obtain()
            val isCapture = fileChooserParams?.isCaptureEnabled == true
            // Only the first accept type decides between the image request and the general one.
            val acceptTypes = fileChooserParams?.acceptTypes?.get(0)
            if (fileChooserParams != null && acceptTypes?.contains("image") == true) {
                // what = 2 marks an image request and what = 3 any other. arg1 is 1 for MODE_OPEN,
                // otherwise chooserMode.
                m.arg1 = if (fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN) 1 else chooserMode
                m.what = 2
            } else {
                m.arg1 = if (fileChooserParams != null && fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN) 1 else chooserMode
                m.what = 3
            }
            // arg2 is 1 when capture is enabled.
            m.arg2 = if (isCapture) 1 else 0
            handler.sendMessage(m)
            return true
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            LogUtils.d("x5 onShowCustomView")
            fullScreenHelper.enterFullScreen(view, callback)
        }

        override fun onHideCustomView() {
            LogUtils.d("x5 onHideCustomView")
            fullScreenHelper.exitFullScreen()
        }
    }

    /**
     * Delivers the result, which may be null, and drops the callback so it is answered only once.
     */
    override fun onFilesSelected(uri: Array<Uri>?) {
        fileCallback?.onReceiveValue(uri)
        fileCallback = null
    }

    /**
     * 通知前端刷新页面
     */
    fun noticeRefresh(type: String) {
        // The JSON object is quoted again as a string, so the page function receives text like
        // "{\"type\":\"x\"}" rather than an object.
        val result = JSONObject()
        result.put("type", type)
        webView.evaluateJavascript("javascript:noticeH5Refresh(${JSONObject.quote(result.toString())})", null)
    }

    /**
     * 通知前端权限信息
     */
    fun callNoticeAuth(params: String) {
        // JSONObject.quote escapes the parameters into a string literal before they are placed in
        // the script.
        webView.evaluateJavascript("javascript:getNoticeAuth(${JSONObject.quote(params)})", null)
    }

    /**
     * 显示退出交互
     */
    fun showExitDialog2() {
        // Runs through loadUrl with a javascript: URL instead of evaluateJavascript, so it also
        // goes through the analytics hook.
        val url = "javascript:showExitDialog();"
        val webView = this.webView
        JSHookAop.loadUrl(webView, url)
        webView.loadUrl(url)
    }

    /**
     * 设置扫描结果
     *
     * @param params 扫描结果数据
     */
    fun setScanResult2(params: String) {
        // Keeps "+" literal while spaces become %20. For example, "a+b c" becomes "a%2Bb c", then
        // URLEncoder gives "a%252Bb+c", then "a%252Bb%20c", and finally "a+b%20c".
        val s = URLEncoder.encode(params.replace("+", "%2B"), "utf-8").replace(
            "+",
            "%20"
        ).replace("%252B", "+")
        webView.evaluateJavascript("javascript:setScanResult('${s}')", null)
    }

    /**
     * 设置地址
     *
     * @param params 地址数据
     */
    fun setAddress2(params: String) {
        webView.evaluateJavascript("javascript:setAddress(${JSONObject.quote(params)})", null)
    }

    /**
     * 设置模型数据
     */
    fun setModelData2(params: String) {
        webView.evaluateJavascript("javascript:setModelData(${JSONObject.quote(params)})", null)
    }

    /**
     * 设置卡片数据
     */
    fun setCardData2(params: String) {
        webView.evaluateJavascript("javascript:setCardData(${JSONObject.quote(params)})", null)
    }

    /**
     * 刷新页面
     */
    fun refreshPage3() {
        webView.evaluateJavascript("javascript:refreshPage()", null)
    }

    /**
     * 前端触发导航的右侧操作
     */
    fun triggerNavRightClick() {
        webView.evaluateJavascript("javascript:navClickRightBtn()", null)
    }

    /**
     * 设置记录数据
     */
    fun setRecordData2(params: String) {
        webView.evaluateJavascript("javascript:setRecordData(${JSONObject.quote(params)})", null)
    }

    /**
     * 刷新订单
     *
     * @param id 订单号
     * @param status 订单状态
     */
    fun refreshOrder(id: String, status: String) {
        // Both fields are sent as strings inside a quoted JSON text.
        val jObject = JSONObject()
        jObject.put("status", status)
        jObject.put("orderId", id)
        webView.evaluateJavascript("javascript:refreshOrder(${JSONObject.quote(jObject.toString())})", null)
    }

    /**
     * 通知模型组上传状态
     */
    fun uploadModelGroup2(status: Int, groupName: String, taskId: String) {
        val jObject = JSONObject()
        // The status is converted to a string before it goes into the JSON.
        jObject.put("status", status.toString())
        jObject.put("groupName", groupName)
        jObject.put("taskId", taskId)
        webView.evaluateJavascript("javascript:uploadModelGroup(${JSONObject.quote(jObject.toString())})", null)
    }

    /**
     * Exposes the listener passed to the constructor, which may be null.
     */
    fun getRedirectCallback() = redirectCallback

    /**
     * When notPause is set, the page keeps running while its owner pauses.
     */
    override fun pause() {
        if (notPause) {
            return
        }
        super.pause()
    }

    /**
     * Callbacks for redirect state, downloads and http(s) navigation. A null listener passed to
     * the constructor turns all of them off.
     */
    interface PageListener {
        fun onUrlLoading(url: String)

        fun onDownloadUrl(url: String)

        fun onRedirectState(isRedirect: Boolean)
    }
}
