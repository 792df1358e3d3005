/*
 * A WebView that shows a bundled local HTML page and fills it with HTML content through
 * JavaScript. Each constructor turns off the scrollbars, enables JavaScript, sets up cookies,
 * installs the clients and loads the asset page with language and dark-mode query parameters.
 * display() hides the view for blank data or passes the data to loadHtml, which encodes it and
 * calls the page's initHtml through evaluateJs. evaluateJs waits until onPageFinished has set
 * pageLoaded for the asset page. WebClient blocks every navigation inside the page and routes
 * whitelisted or linkType links in the app through handleLink.
 */
package com.rentetia.modulemodel.module.addgroup.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rentetia.libutils.LogUtils
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.net.URLEncoder
import unnamed.ConfigManager
import unnamed.DensityUtils
import unnamed.JumpRouter
import unnamed.LanguageHelper
import unnamed.RouteNavigator
import java.net.URLDecoder as UrlCodec

@SuppressLint("SetJavaScriptEnabled","JavascriptInterface")
class UpLoadPreWebView: WebView {

    /**
     * onPageFinished matches against this with contains, so the loaded URL still counts when it
     * carries a query string.
     */
    private val url = "file:///android_asset/desc_detail.html"
    private var pageLoaded = false
    private var pre = false
    /**
     * When true, the next intercepted navigation is skipped without routing and the flag is reset,
     * so each true value covers one URL.
     */
    var jsLoad = false

    var homePicClickListener:(() ->Unit)? = null

    constructor(context: Context) : super(context) {
        // Returns before any setup in layout preview, so nothing is loaded there.
        if (isInEditMode) {
            return
        }
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.javaScriptEnabled = true
        setCookies(url, HashMap<String, String>().apply {
            put("_dark_mode", if(DensityUtils.isDarkMode(context)) "1" else "0")
        }, false){}
        webChromeClient = WebChromeClient()
        webViewClient = createClient()
        addJavascriptInterface(JsBridge(), "android")
        // Example: an English, light-theme device gives "...desc_detail.html?lang=<current
        // language>&_dark_mode=0".
        val pageUrl = "$url?lang=" + LanguageHelper.currentLanguage() + "&_dark_mode=" + (if (DensityUtils.isDarkMode(context)) "1" else "0")
        JSHookAop.loadUrl(this, pageUrl)
        loadUrl(pageUrl)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (isInEditMode) {
            return
        }
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.javaScriptEnabled = true
        setCookies(url, HashMap<String, String>().apply {
            put("_dark_mode", if(DensityUtils.isDarkMode(context)) "1" else "0")
        }, false){}
        webChromeClient = WebChromeClient()
        webViewClient = createClient()
        addJavascriptInterface(JsBridge(), "android")
        val pageUrl = "$url?lang=" + LanguageHelper.currentLanguage() + "&_dark_mode=" + (if (DensityUtils.isDarkMode(context)) "1" else "0")
        JSHookAop.loadUrl(this, pageUrl)
        loadUrl(pageUrl)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (isInEditMode) {
            return
        }
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.javaScriptEnabled = true
        setCookies(url, HashMap<String, String>().apply {
            put("_dark_mode", if(DensityUtils.isDarkMode(context)) "1" else "0")
        }, false){}
        webChromeClient = WebChromeClient()
        webViewClient = createClient()
        addJavascriptInterface(JsBridge(), "android")
        val pageUrl = "$url?lang=" + LanguageHelper.currentLanguage() + "&_dark_mode=" + (if (DensityUtils.isDarkMode(context)) "1" else "0")
        JSHookAop.loadUrl(this, pageUrl)
        loadUrl(pageUrl)
    }

    fun loadHtml(data: String) {
        // '+' is first turned into "%2B" so encoding makes it "%252B", while spaces become '+'.
        // Trace "a b+c": "a b%2Bc", then "a+b%252Bc", then "a%20b%252Bc", then "a%20b+c". The
        // encoder also escapes apostrophes, so the result fits inside the single-quoted JS
        // argument.
        val encoded = URLEncoder.encode(data.replace("+", "%2B"), "utf-8")
        evaluateJs("javascript:initHtml('" + encoded.replace("+", "%20").replace("%252B", "+") + "');")
    }

    fun createClient(): WebClient {
        return WebClient()
    }

    // Retries every 100 ms until the local page has finished loading
    fun evaluateJs(trigger: String, callBack: ValueCallback<String?>? = null) {
        if (pageLoaded) {
            evaluate(trigger, callBack)
        } else {
            postDelayed({ evaluateJs(trigger, callBack) }, 100)
        }
    }

    fun evaluate(trigger: String?, callBack: ValueCallback<String?>?) {
        // Runs immediately with no pageLoaded check, so it is for callers that know the page is
        // ready.
        evaluateJavascript(trigger, callBack)
    }

    private fun handleLink(link: String) {
        if (link.startsWith("file:///")) {
        } else if (link.contains("linkType")
            && !link.startsWith("http", true)
        ) {
            val params = JumpRouter.parseQuery(link)
            JumpRouter.jumpByContent(context, params, -1)
        } else {
            val target = if (!link.startsWith("http")) String.format("http://%s", link) else link
            RouteNavigator.routeUri(context, "", Uri.parse(target), -1)
        }
    }

    /**
     * Derives a cookie domain from url. It then sets Domain and Path on url and writes each params
     * entry as "key=value;" against that domain.
     */
    fun setCookies(url: String, params: HashMap<String, String>, isClear: Boolean, r: (Boolean) -> Unit) {
        LogUtils.d("x55555", "setCookie " + isClear)
        var error: Exception? = null
        CookieManager.getInstance().setAcceptCookie(true)
        var str = url
        try {
            val starts = url.indexOf("//") + 2
            val ends = url.indexOf("/", starts, true)
            val main = url.substring(0, ends)
            var inxs = main.indexOf(":", starts)
            if (inxs == -1) {
                inxs = main.length
            }
            val inx = main.lastIndexOf(".", inxs)
            val et = main.substring(inx + 1, inxs)
            if (et.toIntOrNull() != null) {
                str = main.substring(starts)
            } else {
                val nt = main.lastIndexOf(".")
                val at = main.lastIndexOf(".", nt - 1)
                if (at != -1) {
                    str = main.substring(at)
                } else {
                    str = main.substring(starts)
                }
            }
        } catch (e: Exception) {
            error = e
        }
        try {
            if (error == null) {
                // For one specific domain suffix, every cookie is removed and str is emptied, so
                // the params loop below is skipped.
                if (str.endsWith("jd.com", true)) {
                    CookieManager.getInstance().removeAllCookies(null)
                    str = ""
                } else {
                    CookieManager.getInstance().setCookie(url, "Domain=" + str)
                    CookieManager.getInstance().setCookie(url, "Path=/")
                }
            }
        } catch (e: Exception) {
            error = e
        }


        error?.apply {
            printStackTrace()
        }
        // Cookies go to str, which is either the derived domain or, after a parse error, the full
        // url. r receives true on both paths.
        if (str.isNotEmpty()) {
            for ((key, value) in params) {
                val value = "$key=$value;"
                CookieManager.getInstance().setCookie(str, value)
            }
            r(true)
        }else{
            r(true)
        }
    }

    fun setPre(pre: Boolean) {
        this.pre = pre
    }

    companion object {

        @JvmStatic
        fun display(view: UpLoadPreWebView, data: String?) {
            // Blank or null content hides the view instead of loading an empty page.
            if (data == null || data.isBlank()) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                view.loadHtml(data)
            }
        }
    }

    /**
     * Registered as "android" for page scripts, but it declares no members.
     */
    inner class JsBridge {}

    inner class WebClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returns true on every path, so the WebView itself never navigates. A URL that fails
            // to decode gives "", which fails the linkType test and leaves only the whitelist
            // check.
            if (jsLoad) {
                jsLoad = false
            } else if (url != null && url.isNotEmpty()) {
                val shouldOpen = try {
                    UrlCodec.decode(url, "utf-8")
                } catch (e: IllegalArgumentException) {
                    ""
                }
                if (ConfigManager.getInstance().isWhitelistedUrl(url)
                    || (shouldOpen.contains("linkType") && url.contains("linkType") && !url.startsWith("http", true))
                ) {
                    handleLink(url)
                }
            }
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Any later finished load of a different URL sets this back to false, which makes
            // evaluateJs wait again.
            pageLoaded = url.contains(this@UpLoadPreWebView.url, true)
        }


    }
}
