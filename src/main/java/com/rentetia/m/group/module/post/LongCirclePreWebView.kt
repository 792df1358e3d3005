/*
 * Hosts a local post-detail HTML page inside a WebView and bridges it to native navigation. init
 * sets a dark-mode cookie, registers JsBridge under the name "android" and loads the asset page
 * with language and dark-mode query parameters. Native code pushes data and queries through
 * runScript, which waits until PageWebViewClient has marked the page as loaded. Taps in the page
 * call JsBridge methods, which open native screens unless isPre is true. The jsLoad flag is shared
 * between JsBridge.getLink and shouldOverrideUrlLoading so that one navigation after a bridged
 * link is ignored.
 */
package com.rentetia.m.group.module.post

import android.annotation.SuppressLint
import android.content.Context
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
import org.json.JSONObject
import java.net.URLEncoder
import unnamed.ConfigManager
import unnamed.DensityUtils
import unnamed.GroupRouter
import unnamed.JumpRouter
import unnamed.LanguageHelper
import unnamed.PicturePreviewLauncher
import unnamed.RouteNavigator

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class LongCirclePreWebView : WebView {
    private val postDetailUrl = "file:///android_asset/postDetail.html"
    /**
     * When true, every JsBridge handler except the null check leaves the tap unhandled, so the
     * page acts as a read-only preview.
     */
    var isPre = false
    var homePicClickListener: (() -> Unit)? = null
    private var isPageLoaded = false
    @Volatile
    var jsLoad = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        init()
    }

    private fun init() {
        // 隐藏滚动条
        setVerticalScrollBarEnabled(false)
        setHorizontalScrollBarEnabled(false)
        settings.javaScriptEnabled = true
        webChromeClient = WebChromeClient()
        webViewClient = createWebViewClient()
        val setParams: HashMap<String, String> = HashMap()
        setParams.put("_dark_mode", if (DensityUtils.isDarkMode(context)) "1" else "0")
        // The callback ignores the result; the cookie only needs to be in place before the page
        // load below.
        setCookies(postDetailUrl, setParams, false) { }

        // Must be registered before loadUrl so the page's script sees the "android" object from
        // its first run.
        addJavascriptInterface(JsBridge(), "android")
        var url = "${postDetailUrl}?lang=${LanguageHelper.currentLanguage()}&_dark_mode=${if (DensityUtils.isDarkMode(context)) "1" else "0"}"
        JSHookAop.loadUrl(this, url)
        loadUrl(url)
    }

    fun sendInitData(jsonStr: String) {
        // A literal "+" is pre-escaped so it survives encoding: "a b+c" becomes "a b%2Bc", encodes
        // to "a+b%252Bc", then the replacements give "a%20b+c", keeping "+" literal and spaces as
        // %20.
        val encode = URLEncoder.encode(jsonStr.replace("+", "%2B"), "utf-8")
        runScript("javascript:initData('${encode.replace("+", "%20").replace("%252B", "+")}');")
    }

    fun createWebViewClient(): PageWebViewClient {
        return PageWebViewClient()
    }

    inner class PageWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // Only a finished load of the asset page enables scripts; a later finish on any other
            // URL sets the flag back to false, so runScript calls queue again.
            isPageLoaded = url.contains(postDetailUrl, true)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {

            // A flag set by getLink swallows exactly one navigation attempt and clears itself.
            if (jsLoad) {
                jsLoad = false
            } else {
                if (url != null && url.isNotEmpty()) {
                    val uri = URLEncoder.encode(url, "utf-8")
                    // The link is handled natively if the config whitelist accepts it or it
                    // carries "linkType" without an http scheme; anything else is dropped.
                    if (ConfigManager.getInstance().isWhitelistedUrl(url) ||
                        (uri.contains("linkType") && !url.startsWith("http", true))
                    ) {
                        handleLink(url)
                    }
                }
            }
            // Always returns true, so the WebView itself never navigates away from the asset page.
            return true
        }
    }

    /**
     * Until the page is loaded, the call re-posts itself every 100 ms, so scripts issued during
     * init run in order after the page finishes.
     */
    fun runScript(trigger: String, callBack: ValueCallback<String>? = null) {
        if (isPageLoaded) {
            evaluateScript(trigger, callBack)
        } else {
            postDelayed({ runScript(trigger, callBack) }, 100)
        }
    }

    private fun evaluateScript(trigger: String, callBack: ValueCallback<String>?) {
        evaluateJavascript(trigger, callBack)
    }

    fun getContentHeight(key: String, result: (String) -> Unit) {
        runScript("javascript:getContentHeight('${key}');") {
            result(it)
        }
    }

    /**
     * The page receives h plus 10, so h = 200 is sent as '210'; the returned value is URL-encoded
     * before reaching result.
     */
    fun getContentTitle(h: Int, result: (String) -> Unit) {
        runScript("javascript:getContentTitle('${h + 10}');") {
            result(URLEncoder.encode(it, "utf-8"))
        }
    }

    private fun handleLink(link: String) {
        // File URLs, including the asset page itself, are never routed.
        if (link.startsWith("file:///")) return
        if (link.contains("linkType") && !link.startsWith("http", true)) {//解析特定类型的跳转
            val url = JumpRouter.parseQuery(link)
            JumpRouter.jumpByContent(context, url, -1)
        } else {//内置跳转
            val uri =
                Uri.parse(if (link.startsWith("http")) link else String.format("http://%s", link))
            RouteNavigator.routeUri(context, "", uri, -1)
        }
    }

    /**
     * Methods are invoked from JavaScript on a WebView background thread; each one ignores null
     * input and swallows any parse or lookup exception through runCatching.
     */
    inner class JsBridge {

        @JavascriptInterface
        fun getModel(str: String?) {
            if (str == null) return
            runCatching {
                // While isPre is true, taps do nothing.
                if (!isPre) {
                    val json = Gson().fromJson(str, JsonObject::class.java)
                    val currIdx = json.get("currIdx").asString
                    val idArray = json.get("ids").asJsonArray
                    // currIdx is first matched as an id value and only then used as a position:
                    // with ids ["42","57"], "57" gives "57" directly, while "1" finds no match and
                    // gives ids[1], which is "57".
                    var realId = idArray.find {
                        it.asString == currIdx
                    }?.asString
                    if (realId == null) {
                        realId = idArray[currIdx.toInt()].asString
                    }
                    GroupRouter.openPostDetail(realId, context)

                }
            }
        }

        @JavascriptInterface
        fun getImageUrls(str: String?) {
            if (str == null) return
            runCatching {
                if (!isPre) {
                    val json = Gson().fromJson(str, JsonObject::class.java)
                    val currIdx = json.get("currIdx").asInt
                    val urls =
                        json.get("urls").asJsonArray.map { it.asString }
                    // currIdx is passed through unchanged as the starting picture index within
                    // urls.
                    PicturePreviewLauncher.openPreview(currIdx, urls, context)
                }
            }
        }

        @JavascriptInterface
        fun getLink(str: String?) {
            if (str == null) return
            runCatching {
                if (!isPre) {
                    val json = Gson().fromJson(str, JsonObject::class.java)
                    val currIdx = json.get("currIdx").asInt
                    val urls =
                        json.get("urls").asJsonArray[currIdx].asString
                    val uri = URLEncoder.encode(urls, "utf-8")
                    if (ConfigManager.getInstance().isWhitelistedUrl(urls) ||
                        (uri.contains("linkType") && !urls.startsWith("http", true))
                    ) {
                        handleLink(urls)
                    }
                }
            }.onSuccess {
                // Set whenever the block completes without throwing, including when isPre is true
                // or the link is not routed, so the following shouldOverrideUrlLoading call is
                // skipped.
                jsLoad = true
            }
        }

        @JavascriptInterface
        fun clickUser(str: String?) {
            if (str == null) return
            kotlin.runCatching {
                val json = JSONObject(str)
                if (!isPre && json.has("userId")) {
                    // toString on the org.json value lets a numeric userId be passed as a string.
                    val userId = json.get("userId").toString()
                    RouteNavigator.openUserHome(context, userId, requestCode = -1)
                }
            }
        }

        @JavascriptInterface
        fun smallToolsClick(str: String?) {
            if (str == null) return
            runCatching {
                if (!isPre) {
                    val json = Gson().fromJson(str, JsonObject::class.java)
                    val jsonObject = JSONObject()
                    // Only the id is forwarded, wrapped in a new JSON object; linkType must be a
                    // numeric string or toInt throws and the tap is ignored.
                    jsonObject.put("id", json.get("id").asString)
                    JumpRouter.jumpByUrl(
                        context,
                        json.get("linkType").asString.toInt(),
                        jsonObject.toString(),
                        -1,
                        fromType = "2"
                    )
                }
            }
        }
    }

    /**
     * @param ContextUrl 当前url
     * @param params     传入cookies
     * @param isClear    仅用于日志输出
     * @param onResult   设置完成回调
     * @Description 设置cookie
     */
    private fun setCookies(
        ContextUrl: String,
        params: HashMap<String, String>,
        isClear: Boolean,
        onResult: (Boolean) -> Unit
    ) {
        LogUtils.d("x55555", "setCookie $isClear")
        CookieManager.getInstance().setAcceptCookie(true)
        // 解析成功时替换为域名，解析失败时保留原url
        var url = ContextUrl
        try {
            // Start of the host, just after the scheme's "//".
            val split = ContextUrl.indexOf("//") + 2
            val replaceBrand =
                ContextUrl.substring(0, ContextUrl.indexOf("/", split, true))
            // Position of a port colon, used to stop the last-label search before the port.
            val lastIndexOf = replaceBrand.indexOf(":", split)
            val brand = replaceBrand.substring(
                replaceBrand.lastIndexOf(
                    ".", if (lastIndexOf == -1) replaceBrand.length else lastIndexOf
                ) + 1, if (lastIndexOf == -1) replaceBrand.length else lastIndexOf
            )
            url = if (brand.toIntOrNull() != null) {
                replaceBrand.substring(split)
            } else {
                val twoLastIndexOf = replaceBrand.lastIndexOf(
                    ".",
                    replaceBrand.lastIndexOf(".") - 1
                )
                // With fewer than two dots there is no parent domain, so the whole host is used.
                if (twoLastIndexOf != -1) {
                    replaceBrand.substring(twoLastIndexOf)
                } else {
                    replaceBrand.substring(split)
                }
            }
            // For this one hard-coded domain suffix all cookies are cleared and the params are not
            // written.
            if (url.endsWith("jd.com", true)) {
                CookieManager.getInstance().removeAllCookies(null)
                url = ""
            } else {
                CookieManager.getInstance().setCookie(ContextUrl, "Domain=$url")
                CookieManager.getInstance().setCookie(ContextUrl, "Path=/")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Both branches report true, so onResult does not tell whether any cookie was written.
        if (url.isNotEmpty()) {
            for ((key, value) in params) {
                CookieManager.getInstance().setCookie(url, "$key=$value;")
            }
            onResult(true)
        } else {
            onResult(true)
        }
    }
}
