/*
 * Shows a rich-text description inside a WebView. The WebView first loads a bundled HTML asset,
 * with the language and dark mode passed in the query string. Once the page has finished loading,
 * the description is injected by calling the page's initHtml function. On each draw the view
 * compares the rendered content height with a collapsed height, reports overflow to an
 * ExpandListener, and resizes its layout params either at once or through a height animation.
 * Clicks inside the page go through a JavaScript bridge named "android" or through the intercepted
 * URL loads, and both open app screens. The isPre flag stops the bridge from opening images,
 * links, models or tools, and jsLoad tells the next intercepted URL load to open nothing.
 */
package com.rentetia.sdprinter.flutter

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.rentetia.libutils.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

import java.net.URLEncoder

import kotlin.jvm.JvmStatic

import org.json.JSONObject

import unnamed.ConfigManager
import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.JumpRouter
import unnamed.LanguageHelper
import unnamed.PicturePreviewLauncher
import unnamed.RouteNavigator

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class ThreeMFModelDescWebView : WebView {

    /**
     * Receives false when new content is loaded, then the overflow result each time onDraw sees it
     * change.
     */
    interface ExpandListener {
        fun onExpandChanged(hasExpand: Boolean) //展开状态改变
    }

    /**
     * When true, the bridge methods for images, links, models and tools open nothing, but getLink
     * still sets jsLoad.
     */
    var isPre: Boolean = false
    /**
     * Written by the bridge's getLink and read by PageClient.shouldOverrideUrlLoading, which
     * resets it after one use.
     */
    @Volatile
    var jsLoad: Boolean = false

    private var listener: ExpandListener? = null

    private var overflowing = false //超出Webview高度
    private var expanded = false //展开状态
    /**
     * Kept in pixels, and compared with contentHeight only after contentHeight is converted by
     * dp2px.
     */
    private var collapsedHeight = DensityUtils2.dp2px(60f) //折叠时的高度
    private var animator: ValueAnimator? = null //动画

    /**
     * Invoked after every draw, whether or not the overflow state changed.
     */
    var heightCallback: (() -> Unit)? = null

    /**
     * Base asset address, also used by PageClient to tell whether the finished page is this asset.
     */
    private val url = "file:///android_asset/desc_detail.html"
    private var pageLoaded = false

    /**
     * All three constructors do the same setup: set the dark-mode cookie, install the clients,
     * register the bridge before loading, then load the asset with query parameters.
     */
    constructor(context: Context) : super(context) {
        setVerticalScrollBarEnabled(false)
        setHorizontalScrollBarEnabled(false)
        settings.javaScriptEnabled = true
        val cookie = HashMap<String, String>()
        cookie.put("_dark_mode", if (DensityUtils.isDarkMode(this.context)) "1" else "0")
        // The callback's result is ignored, and syncCookies passes true on every path anyway.
        syncCookies(url, cookie, false) { r: Boolean ->

        }
        //数据加载客户端
        setWebChromeClient(WebChromeClient())
        setWebViewClient(createPageClient())
        addJavascriptInterface(JsBridge(), "android")

        // For example, in dark mode this gives the asset path plus "?lang=<current
        // language>&_dark_mode=1".
        var queryUrl = url + "?lang=" + LanguageHelper.currentLanguage() + "&_dark_mode=" + if (DensityUtils.isDarkMode(this.context)) "1" else "0"
        // The same URL is handed to the analytics bridge hook before the real load.
        JSHookAop.loadUrl(this, queryUrl)
        loadUrl(queryUrl)
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setVerticalScrollBarEnabled(false)
        setHorizontalScrollBarEnabled(false)
        settings.javaScriptEnabled = true
        val cookie = HashMap<String, String>()
        cookie.put("_dark_mode", if (DensityUtils.isDarkMode(this.context)) "1" else "0")
        syncCookies(url, cookie, false) { r: Boolean ->

        }
        //数据加载客户端
        setWebChromeClient(WebChromeClient())
        setWebViewClient(createPageClient())
        addJavascriptInterface(JsBridge(), "android")

        var queryUrl = url + "?lang=" + LanguageHelper.currentLanguage() + "&_dark_mode=" + if (DensityUtils.isDarkMode(this.context)) "1" else "0"
        JSHookAop.loadUrl(this, queryUrl)
        loadUrl(queryUrl)
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setVerticalScrollBarEnabled(false)
        setHorizontalScrollBarEnabled(false)
        settings.javaScriptEnabled = true
        val cookie = HashMap<String, String>()
        cookie.put("_dark_mode", if (DensityUtils.isDarkMode(this.context)) "1" else "0")
        syncCookies(url, cookie, false) { r: Boolean ->

        }
        //数据加载客户端
        setWebChromeClient(WebChromeClient())
        setWebViewClient(createPageClient())
        addJavascriptInterface(JsBridge(), "android")

        var queryUrl = url + "?lang=" + LanguageHelper.currentLanguage() + "&_dark_mode=" + if (DensityUtils.isDarkMode(this.context)) "1" else "0"
        JSHookAop.loadUrl(this, queryUrl)
        loadUrl(queryUrl)
    }


    companion object {
        /**
         * Static entry point so Java callers can load content without an instance call.
         */
        @JvmStatic
        fun loadHtml(view: ThreeMFModelDescWebView, content: String?, isExpand: Boolean?) {
            view.loadHtmlContent(content, isExpand)
        }
    }

    fun setListener(listener: ExpandListener?) {
        this.listener = listener
    }

    /**
     * Null or empty content is ignored. Otherwise the height goes back to wrap-content and
     * overflow is cleared, and the real overflow is found later in onDraw once the new content has
     * rendered.
     */
    fun loadHtmlContent(content: String?, isExpand: Boolean?) {
        if (content == null || content.length <= 0) {
            return
        }
        var params = layoutParams
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        layoutParams = params
        overflowing = false
        listener?.onExpandChanged(false)
        expanded = isExpand ?: false
        // URLEncoder turns spaces into "+", so a literal "+" is first marked as "%2B" (encoded to
        // "%252B") and restored afterwards. Example: "a+b c" becomes "a%2Bb c", then "a%252Bb+c",
        // then "a%252Bb%20c", and finally "a+b%20c".
        val encodedContent = URLEncoder.encode(content.replace("+", "%2B"), "utf-8").replace("+", "%20").replace("%252B", "+")
        // The encoding turns quote characters into %27, so the content cannot end the
        // single-quoted JavaScript string.
        runJsWhenReady("javascript:initHtml('" + encodedContent + "');")

    }

    /**
     * Without overflow the height is always wrap-content. With overflow, any running animation is
     * cancelled first. Example: contentHeight 200 with a 60dp collapsed height, when expanded,
     * animates from the 60dp pixel height to dp2px(200).
     */
    fun updateHeight(isAnim: Boolean = false) {
        if (overflowing) {
            animator?.cancel()
            if (isAnim) {
                animateHeight(
                    if (expanded) collapsedHeight else DensityUtils.dp2px(contentHeight),
                    if (expanded) DensityUtils.dp2px(contentHeight) else collapsedHeight
                )
            } else {
                var params = layoutParams
                if (params != null) {
                    // Expanded without animation uses wrap-content rather than the measured
                    // height.
                    params.height = if (expanded) ViewGroup.LayoutParams.WRAP_CONTENT else collapsedHeight
                }
                layoutParams = params
            }
        } else {
            var params = layoutParams
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            layoutParams = params
        }
    }

    /**
     * Runs for 250 ms and reassigns layoutParams on every frame so the view lays out again. The
     * animator is kept so updateHeight can cancel it.
     */
    fun animateHeight(from: Int, to: Int) {
        ValueAnimator.ofInt(from, to).apply {
            duration = 250
            addUpdateListener { animation ->
                var params = layoutParams
                if (params != null) {
                    params.height = (animation.animatedValue as? Int) ?: to
                }
                layoutParams = params
            }
            animator = this
            start()
        }
    }

    fun createPageClient(): PageClient {
        return PageClient()
    }

    /**
     * 判断页面加载完成
     */
    inner class PageClient : WebViewClient() {
        /**
         * Case-insensitive match on the asset path, so any other page finishing sets pageLoaded to
         * false and holds back pending scripts.
         */
        override fun onPageFinished(view: WebView, url: String) {
            pageLoaded = url.contains(this@ThreeMFModelDescWebView.url, true)
        }

        /**
         * Always returns true, so the WebView never navigates by itself. Right after getLink, one
         * call only clears jsLoad.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (jsLoad) {
                jsLoad = false
            } else {
                if (url != null && url.length > 0) {
                    //判断链接是否为白名单
                    if (ConfigManager.getInstance().isWhitelistedUrl(url) || isJumpLink(url)) {
                        //跳转链接
                        openLink(url)
                    }
                }
            }
            return true
        }
    }

    /**
     * 准备就绪js再执行
     */
    fun runJsWhenReady(js: String, callBack: ValueCallback<String>? = null) {
        // Polls every 100 ms until the asset page has finished loading, with no limit on retries.
        if (pageLoaded) {
            runJsNow(js, callBack)
        } else {
            postDelayed({
                runJsWhenReady(js, callBack)
            }, 100)
        }
    }

    fun runJsNow(js: String, callBack: ValueCallback<String>?) {
        evaluateJavascript(js, callBack)
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Runs updateOverflow only when the computed overflow differs from the stored flag, so the
        // listener is not called on every frame.
        if (overflowing != (DensityUtils.dp2px(contentHeight) > collapsedHeight)) {
            updateOverflow()
        }
        heightCallback?.invoke()
    }

    /**
     * Resizes without animation. Animated resizing happens only when a caller passes isAnim to
     * updateHeight.
     */
    fun updateOverflow() {
        overflowing = DensityUtils.dp2px(contentHeight) > collapsedHeight
        listener?.onExpandChanged(overflowing)
        updateHeight()
    }

    //打开链接
    private fun openLink(link: String) {
        // Local file links open nothing.
        if (link.startsWith("file:///")) {
            return
        }
        //判断是否是跳转链接
        if (isJumpLink(link)) {
            // Jump links are turned into a query-parameter map for JumpRouter.
            val params: Map<String, String> = JumpRouter.parseQuery(link)
            JumpRouter.jumpByContent(context, params, -1)
        } else {
            var realUrl: String = link
            if (!link.startsWith("http")) {
                realUrl = String.format("http://%s", link)
            }
            RouteNavigator.routeUri(context, "", Uri.parse(realUrl), -1)
        }
    }

    private fun isJumpLink(link: String): Boolean {
        return link.contains("linkType") && !link.startsWith("http", true)
    }

    fun syncCookies(url: String, params: HashMap<String, String>, isClear: Boolean, r: (Boolean) -> Unit) {
        LogUtils.d("x55555", "setCookie " + isClear)
        CookieManager.getInstance().setAcceptCookie(true)
        var host: String = ""
        try {
            val startIndex = url.indexOf("//") + 2
            host = url.substring(0, url.indexOf("/", startIndex, true))
            var len = host.indexOf(":", startIndex)
            if (len == -1) {
                len = host.length
            }
            val end = host.lastIndexOf(".", len)
            val subStr = host.substring(end + 1, len)
            if (subStr.toIntOrNull() != null) {
                host = host.substring(startIndex)
            } else {
                var start = host.lastIndexOf(".", host.lastIndexOf(".") - 1)
                if (start != -1) {
                    host = host.substring(start)
                } else {
                    host = host.substring(startIndex)
                }
            }
            try {
                // For hosts ending in this hard-coded suffix, all cookies are removed and host is
                // emptied, so no parameter cookies are written.
                if (host.endsWith("jd.com", ignoreCase = true)) {
                    CookieManager.getInstance().removeAllCookies(null)
                    host = ""
                } else {
                    CookieManager.getInstance().setCookie(url, "Domain=$host")
                    CookieManager.getInstance().setCookie(url, "Path=/")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            // If no "/" follows the host, substring gets -1 and throws, and the whole url is then
            // used as the host.
            e.printStackTrace()
            host = url
        }

        // Each entry is written as "key=value;" against host, and the callback receives true
        // whether or not anything was written.
        if (host.length > 0) {
            for (entry in params.entries) {
                val key = entry.key
                val value = entry.value
                val cookieValue = "$key=$value;"
                CookieManager.getInstance().setCookie(host, cookieValue)
            }
            r(true)
        } else {
            r(true)
        }
    }

    /**
     * Methods callable from page script as window.android. They run on a WebView background thread
     * and catch every error without reporting it.
     */
    inner class JsBridge {

        @JavascriptInterface
        fun clickUser(userStr: String?) {
            // Expects JSON with userId. A missing key does nothing, and isPre does not block this
            // method.
            if (userStr == null) {
                return
            }
            try {
                val jsonObject = JSONObject(userStr)
                if (jsonObject.has("userId")) {
                    val userId = jsonObject.get("userId").toString()
                    RouteNavigator.openUserProfile(context, userId, requestCode = -1)
                }
            } catch (_: Throwable) {

            }
        }

        @JavascriptInterface
        fun getImageUrls(currIdx: String?) {
            // Expects {"currIdx": number, "urls": [strings]} and opens the preview at that index.
            if (currIdx == null || isPre) return
            try {
                val jsonObject = Gson().fromJson(currIdx, JsonObject::class.java)
                val index = jsonObject.get("currIdx").asInt
                val urls = jsonObject.get("urls").asJsonArray
                val urlsList = urls.map { it.asString }
                PicturePreviewLauncher.openPreview(index, urlsList, context)
            } catch (_: Throwable) {

            }

        }

        @JavascriptInterface
        fun getLink(linkUrl: String?) {
            // Opens urls[currIdx] only if it is whitelisted or a jump link. An out-of-range index
            // throws before jsLoad is set.
            if (linkUrl == null) return
            try {
                if (!isPre) {
                    val jsonObject = Gson().fromJson(linkUrl, JsonObject::class.java)
                    val currIdx = jsonObject.get("currIdx").asInt
                    val urls = jsonObject.get("urls").asJsonArray
                    val curUrlStr = urls.get(currIdx).asString
                    //判断链接是否为白名单
                    if (ConfigManager.getInstance().isWhitelistedUrl(curUrlStr) || isJumpLink(curUrlStr)) {
                        //跳转链接
                        openLink(curUrlStr)
                    }
                }
                // Makes PageClient open nothing for the next intercepted URL load.
                jsLoad = true
            } catch (_: Throwable) {

            }
        }

        @JavascriptInterface
        fun getModel(modelId: String?) {
            if (modelId == null || isPre) return
            try {
                val jsonObject = Gson().fromJson(modelId, JsonObject::class.java)
                val currIdx = jsonObject.get("currIdx").asString
                val ids = jsonObject.get("ids").asJsonArray
                // currIdx is first matched as an id value, then as a position. Example: for ids
                // ["12","34"], currIdx "34" gives "34", and currIdx "1" finds no match, so ids[1]
                // gives "34".
                val an = ids.firstOrNull {
                    it.asString == currIdx
                }?.asString ?: ids.get(currIdx.toInt()).asString
                RouteNavigator.openModelDetail(context, an, -1)
            } catch (_: Throwable) {

            }
        }

        /**
         * 点击展开的小工具icon
         */
        @JavascriptInterface
        fun smallToolsClick(modelId: String?) {
            // Reads id and a numeric-string linkType, then passes {"id": id} as JSON to JumpRouter
            // with fromType "2".
            if (modelId == null || isPre) return
            try {
                val jsonObject = Gson().fromJson(modelId, JsonObject::class.java)
                val url = JSONObject()
                url.put("id", jsonObject.get("id").asString)
                JumpRouter.jumpByUrl(context, jsonObject.get("linkType").asString.toInt(), url.toString(), -1, fromType = "2")
            } catch (_: Throwable) {

            }

        }
    }
}
