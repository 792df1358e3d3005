/*
 * Shows a bundled HTML detail page in a WebView, passes it data through JavaScript once the page
 * has loaded, and turns the page's clicks into native navigation. Each constructor does the same
 * setup: it stores a dark-mode cookie, exposes JsBridge to the page and loads the page URL with
 * language and dark-mode query values. PageClient records when the page finishes loading; evaluate
 * polls that flag before running any script. PageClient also takes over every navigation and
 * passes allowed links to handleLink. The jsLoad flag tells it to swallow one navigation after a
 * bridge link click, and pre disables most bridge actions.
 */
package com.rentetia.sdprinter.flutter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.net.Uri
import android.util.AttributeSet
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

import org.json.JSONObject

import unnamed.ConfigManager
import unnamed.GroupRouter
import unnamed.JumpRouter
import unnamed.LanguageHelper
import unnamed.PicturePreviewLauncher
import unnamed.RouteNavigator
import unnamed.isDarkMode

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class ModelDescFlutterWebView : WebView {
    private val pageUrl = "file:///android_asset/postDetail.html"
    /**
     * Set by PageClient.onPageFinished; true only while the last finished URL contains pageUrl, so
     * evaluate waits again if another page finishes.
     */
    private var pageLoaded = false
    /**
     * When true, bridge callbacks from the page open nothing; clickUser still parses its input
     * before the check.
     */
    var pre = false
    /**
     * Runs after each draw, via onDraw.
     */
    var heightCallback: (() -> Unit)? = null
    /**
     * Volatile because JsBridge methods run on the WebView's bridge thread, while PageClient reads
     * and clears the flag on the UI thread.
     */
    @Volatile
    var jsLoad = false

    constructor(context: Context) : super(context) {
        setHorizontalScrollBarEnabled(false)
        settings.javaScriptEnabled = true
        webChromeClient = WebChromeClient()
        webViewClient = createPageClient()
        // Stores the dark-mode flag as a cookie; the callback result is ignored.
        syncCookies(
            pageUrl,
            hashMapOf(Pair("_dark_mode", if (context.isDarkMode()) "1" else "0")),
            false
        ) { }
        // The page reaches JsBridge as the JavaScript object android, for example
        // android.getLink(json).
        addJavascriptInterface(JsBridge(), "android")
        // The page receives language and dark mode as query values as well as through the cookie.
        val url = "$pageUrl?lang=${LanguageHelper.currentLanguage()}&_dark_mode=${if (context.isDarkMode()) "1" else "0"}"
        JSHookAop.loadUrl(
            this,
            url
        )
        loadUrl(
            url
        )
    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setHorizontalScrollBarEnabled(false)
        settings.javaScriptEnabled = true
        webChromeClient = WebChromeClient()
        webViewClient = createPageClient()
        syncCookies(
            pageUrl,
            hashMapOf(Pair("_dark_mode", if (context.isDarkMode()) "1" else "0")),
            false
        ) { }
        addJavascriptInterface(JsBridge(), "android")
        val url = "$pageUrl?lang=${LanguageHelper.currentLanguage()}&_dark_mode=${if (context.isDarkMode()) "1" else "0"}"
        JSHookAop.loadUrl(
            this,
            url
        )
        loadUrl(
            url
        )
    }

    /**
     * Same setup as the other constructors, with a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setHorizontalScrollBarEnabled(false)
        settings.javaScriptEnabled = true
        webChromeClient = WebChromeClient()
        webViewClient = createPageClient()
        syncCookies(
            pageUrl,
            hashMapOf(Pair("_dark_mode", if (context.isDarkMode()) "1" else "0")),
            false
        ) { }
        addJavascriptInterface(JsBridge(), "android")
        val url = "$pageUrl?lang=${LanguageHelper.currentLanguage()}&_dark_mode=${if (context.isDarkMode()) "1" else "0"}"
        JSHookAop.loadUrl(
            this,
            url
        )
        loadUrl(
            url
        )
    }

    fun sendData(data: String){
        // Plus signs become %2B first, so URLEncoder turns them into %252B; spaces become + and
        // are then changed to %20, and %252B is turned back into +. For example, a+b c becomes
        // a+b%20c. URLEncoder also escapes quotes, so the data cannot end the single-quoted script
        // string.
        evaluate("javascript:initData('${URLEncoder.encode(data.replace("+", "%2B"), "utf-8").replace("+", "%20").replace("%252B", "+")}');")
    }

    inner class PageClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            pageLoaded = url.contains(pageUrl, true)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning true in both branches means the WebView itself never navigates. A set
            // jsLoad swallows exactly one navigation and clears itself.
            return if(jsLoad){
                jsLoad = false
                true
            }else {
                if (!url.isNullOrEmpty()) {
                    if (isAllowedLink(url)) {
                        handleLink(url)
                    }
                }
                true
            }
        }
    }

    fun createPageClient(): PageClient {
        return PageClient()
    }

    // In-app content links are handled by JumpRouter; any other target must be allowlisted
    private fun isAllowedLink(url: String): Boolean {
        // A link passes if the ConfigManager allowlist accepts it, or if it carries linkType and
        // is not an http(s) URL.
        return ConfigManager.instance.isWhitelistedUrl(url) ||
            (url.contains("linkType") && !url.startsWith("http", true))
    }

    // Retries every 100 ms until the detail page has finished loading
    fun evaluate(trigger: String, callBack: ValueCallback<String>? = null) {
        // No retry limit: scripts queue as delayed posts on this view until pageLoaded turns true,
        // and they are never dropped.
        if (pageLoaded) {
            evaluateNow(trigger, callBack)
            return
        }
        postDelayed({ evaluate(trigger, callBack) }, 100L)
    }

    fun evaluateNow(trigger: String, callBack: ValueCallback<String>?) {
        evaluateJavascript(trigger, callBack)
    }

    fun handleLink(link: String) {
        var url = link
        // Local asset URLs are ignored.
        if (url.startsWith("file:///")) return
        if (url.contains("linkType") && !url.startsWith("http", true)) {
            // Content links are decoded from their query string and routed by JumpRouter.
            JumpRouter.jumpByContent(context, JumpRouter.parseQuery(url), -1)
        } else {
            if (!url.startsWith("http")) {
                url = String.format("http://%s", url)
            }
            RouteNavigator.routeUri(context, "", Uri.parse(url), -1)
        }
    }

    fun syncCookies(
        url: String,
        params: HashMap<String, String>,
        isClear: Boolean,
        r: (Boolean) -> Unit
    ) {
        // isClear is only logged; it does not change what happens.
        LogUtils.d("x55555", "setCookie $isClear")
        CookieManager.getInstance().setAcceptCookie(true)
        var domain = ""
        try {
            val indexOfUrlHead = url.indexOf("//") + 2
            val postEndIndex = url.indexOf("/", indexOfUrlHead, ignoreCase = true)
            var urlHost = url.substring(0, postEndIndex)
            var portIndex = urlHost.indexOf(":", indexOfUrlHead)
            if (portIndex == -1) {
                portIndex = urlHost.length
            }
            val preSolPort = urlHost.lastIndexOf(".", portIndex)
            val afterSol = urlHost.substring(preSolPort + 1, portIndex)
            if (afterSol.toIntOrNull() != null) {
                domain = urlHost.substring(indexOfUrlHead)
            } else {
                portIndex = urlHost.lastIndexOf(".", urlHost.lastIndexOf(".") - 1)
                domain = if (portIndex != -1) {
                    urlHost.substring(portIndex)
                } else {
                    urlHost.substring(indexOfUrlHead)
                }
            }
            try {
                // For one hard-coded domain suffix, all cookies are cleared and the domain is
                // emptied, so the params below are not set.
                if (domain.endsWith("jd.com", true)) {
                    CookieManager.getInstance().removeAllCookies(null)
                    domain = ""
                } else {
                    CookieManager.getInstance().setCookie(url, "Domain=$domain")
                    CookieManager.getInstance().setCookie(url, "Path=/")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If parsing throws, for example when no slash follows the scheme, the whole URL is
            // used as the cookie domain.
            domain = url
        }
        // Each param is written as its own name=value cookie on the domain. The callback gets true
        // in both branches.
        if (domain.isNotEmpty()) {
            params.entries.forEach { entity ->
                CookieManager.getInstance()
                    .setCookie(domain, "${entity.key}=${entity.value};")
            }
            r.invoke(true)
        } else {
            r.invoke(true)
        }
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        heightCallback?.invoke()
    }

    inner class JsBridge {
        @JavascriptInterface
        fun getImageUrls(currIdx: String?) {
            if (null == currIdx) {
                return
            }
            try {
                // While pre is true, page callbacks are ignored.
                if (!pre) {
                    val data = Gson().fromJson(currIdx, JsonObject::class.java)
                    //带入了需要显示的图片索引
                    PicturePreviewLauncher.openPreview(
                        data["currIdx"].asInt,
                        data["urls"].asJsonArray.map { it.asString },
                        context
                    )
                }
            } catch (ignore: Throwable) {

            }
        }

        @JavascriptInterface
        fun getLink(linkUrl: String?) {
            if (null == linkUrl) {
                return
            }
            // Opens urls[currIdx] if isAllowedLink accepts it. Any success, including when pre is
            // true or the link is rejected, sets jsLoad so PageClient swallows the next
            // navigation. Errors leave jsLoad unchanged.
            kotlin.runCatching {
                if (!pre) {
                    val data = Gson().fromJson(linkUrl, JsonObject::class.java)
                    val index: Int = data["currIdx"].asInt
                    val url = data["urls"].asJsonArray[index].asString
                    if (isAllowedLink(url)) {
                        handleLink(url)
                    }
                }
            }.onSuccess {
                jsLoad = true
            }
        }

        @JavascriptInterface
        fun smallToolsClick(modelId: String?) {
            if (null == modelId) {
                return
            }
            kotlin.runCatching {
                if (!pre) {
                    // Expects id and linkType. linkType arrives as a string and is parsed to an
                    // Int, and the id is wrapped as the JSON {"id": ...} for JumpRouter.
                    val data = Gson().fromJson(modelId, JsonObject::class.java)
                    val content = JSONObject()
                    content.put("id", data["id"].asString)
                    JumpRouter.jumpByUrl(
                        context,
                        data["linkType"].asString.toInt(),
                        content.toString(),
                        -1,
                        fromType = "2"
                    )
                }
            }
        }

        @JavascriptInterface
        fun clickUser(userStr: String?) {
            if (null == userStr) {
                return
            }
            kotlin.runCatching {
                val data = JSONObject(userStr)
                // Only acts when the object has a userId key; its value is converted to a string
                // whatever its JSON type.
                if (!pre && data.has("userId")) {
                    RouteNavigator.openUserProfile(
                        context,
                        data.get("userId").toString(),
                        requestCode = -1
                    )
                }
            }
        }

        @JavascriptInterface
        fun getModel(modelId: String?) {
            kotlin.runCatching {
                if (!pre && modelId != null) {
                    val data = Gson().fromJson(modelId, JsonObject::class.java)
                    val currIdx = data["currIdx"].asString
                    val idList = data["ids"].asJsonArray
                    // currIdx is first matched against the ids and otherwise used as a position.
                    // With ids ["7","9"], currIdx "9" matches directly, while currIdx "1" matches
                    // nothing and picks index 1, giving "9".
                    var currId: String? = idList.firstOrNull { it.asString == currIdx }?.asString
                    if (null == currId) {
                        currId = data["ids"].asJsonArray[currIdx.toInt()].asString
                    }
                    RouteNavigator.openModelDetail(
                        context,
                        currId
                    )
                }
            }
        }
    }
}
