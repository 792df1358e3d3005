/*
 * Wraps an Android WebView, setting up its web settings on construction and writing cookies before
 * pages load. loadUrlWithCookies records currentUrl, and setCookie passes it to
 * syncCookiesAndLoad. That method either clears all cookies or writes the given name-value pairs
 * for each trusted domain, then reports the result through a callback that decides how the page
 * loads. Pause, resume and destroy are passed straight to the same WebView.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.rentetia.libutils.LogUtils
import com.rentetia.web.h5.base.WebViewController
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

abstract class X5WebViewController(x5WebView: WebView) : WebViewController {
    val webView = x5WebView

    /**
     * setCookie reads this to choose the target host, so it must be set before setCookie runs.
     */
    open var currentUrl: String = ""

    /** 受信任的域名白名单，只向这些域名设置Cookie */
    private val trustedDomains = arrayOf(
        "cloud-service.example",
        "cloud-service-cn.example",
        "dev.cloud-service-cn.example"
    )

    /**
     * This block runs after the property initializers above, so webView and trustedDomains are
     * ready when the settings are applied.
     */
    init {
        initWebSettings()
    }

    /**
     * Uses currentUrl instead of a URL argument, and passes the result to r only when r is not
     * null.
     */
    override fun setCookie(params: HashMap<String, String>, isClear: Boolean, r: ((Boolean) -> Unit)?) {
        syncCookiesAndLoad(currentUrl, params, isClear) { success ->
            r?.invoke(success)
        }
    }

    override fun pause() {
        webView.onPause()
    }

    override fun resume() {
        webView.onResume()
    }

    /**
     * Loading is stopped and child views are removed before destroy. Any throwable is logged, so
     * teardown never throws to the caller.
     */
    override fun destroy() {
        try {
            webView.stopLoading()
            webView.removeAllViewsInLayout()
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }

    /**
     * Only writes cookies. The caller decides what to load from r. For hosts ending in jd.com, all
     * cookies are removed and r is invoked once the removal completes.
     */
    fun syncCookiesAndLoad(
        url: String,
        params: HashMap<String, String>,
        isClear: Boolean,
        r: (Boolean) -> Unit
    ) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        val urlDomain = getUrlDomain(url)

        // Compares only the last two host labels from getUrlDomain, ignoring case. Matching hosts
        // get a full cookie clear and no cookie writes.
        if (urlDomain.first.endsWith("jd.com", true)) {
            CookieManager.getInstance().removeAllCookies { success ->
                r.invoke(success)
            }
        } else {
            // Turning the navigator flag off first makes this clear happen once. The cookies are
            // written only after the asynchronous removal has finished.
            if (RouteNavigator.isEnabled()) {
                RouteNavigator.setEnabled(false);
                CookieManager.getInstance().removeAllCookies { success ->
                    setCookies(url, urlDomain, params, r)
                }
            } else {
                setCookies(url, urlDomain, params, r)
            }
        }
    }

    /**
     * Reports to r a single time: on success, on the first failure to finish within the timeout,
     * or at once when there is nothing to write. Example: three trusted domains and two params
     * give six cookies, or eight for an IPv4 host in a debug build.
     */
    private fun setCookies(
        url: String,
        urlDomain: Pair<String, Boolean>,
        cookies: HashMap<String, String>,
        r: (Boolean) -> Unit
    ) {
        val cookieManager = CookieManager.getInstance()

        // 构建所有待设置的Cookie列表
        val cookiesToSet = mutableListOf<Pair<String, String>>()
        
        for (domain in trustedDomains) {
            for ((k, v) in cookies) {
                val value = "$k=$v; Domain=.$domain; Path=/"
                cookiesToSet.add("https://$domain" to value)
            }
        }

        if (urlDomain.second && AppConfig3.isDebug()) {
            cookies.forEach { (k, v) ->
                val cookie = "$k=$v; Domain=${urlDomain.first}; Path=/"
                val cookieDomainUrl = url
                cookiesToSet.add(cookieDomainUrl to cookie)
            }
        }
        // This happens only when params is empty. r then reports success and no timeout is posted.
        if (cookiesToSet.isEmpty()) {
            r.invoke(true)
            return
        }

        println("H555555=totalCookies=${cookiesToSet.size}")


        // Counts the setCookie callbacks still outstanding. The callback that brings the count to
        // zero reports the combined result.
        val remaining = AtomicInteger(cookiesToSet.size)
        var allSuccess = true

        var timeoutRunnable: Runnable? = null
        // The timeout and the callbacks share this flag, so whichever finishes first is the only
        // one that calls r.
        var callbackInvoked = false

        timeoutRunnable = Runnable {
            println("H555555=timeoutRunnable")
            if (!callbackInvoked) {
                callbackInvoked = true
                r.invoke(false)
            }
        }

        val handler = Handler(Looper.getMainLooper())
        // If some callbacks have not arrived within 2000 ms, r receives false and any later
        // callbacks return early.
        handler.postDelayed(timeoutRunnable!!, 2000) // 2 seconds timeout

        cookiesToSet.forEach { (domainUrl, cookieValue) ->
            cookieManager.setCookie(domainUrl, cookieValue) { success ->
                if (callbackInvoked) return@setCookie

                if (!success) {
                    // One failed write makes the overall result false, but counting goes on until
                    // every callback has arrived.
                    allSuccess = false
                }
                val current = remaining.decrementAndGet()
                if (current == 0) {
                    // Removing the pending timeout stops it from reporting false after success has
                    // already been reported.
                    handler.removeCallbacks(timeoutRunnable!!)
                    callbackInvoked = true
                    println("H555555=setCookie onComplete allSuccess=$allSuccess")
                    r.invoke(allSuccess)
                }
            }
        }
    }

    open fun refresh() {
        LogUtils.d("x5 refresh --")
        webView.reload()
    }

    open fun loadUrlWithCookies(url: String, cookie: HashMap<String, String>) {
        LogUtils.d("x55555","x5 loadUrl --$url")
        // This is set first because setCookie reads currentUrl to choose which cookies to write.
        currentUrl = url
        setCookie(cookie, true) {
            if (it) {
                // On success, cookies are flushed and the load waits 100 ms. On failure the page
                // loads at once.
                CookieManager.getInstance().flush()
                webView.postDelayed({
                    val sdcookie = CookieManager.getInstance().getCookie(url)
                    JSHookAop.loadUrl(webView, url)
                    webView.loadUrl(url)
                }, 100)
            } else {
                JSHookAop.loadUrl(webView, url)
                webView.loadUrl(url)
            }
        }
    }

    /**
     * Expires every cookie stored for url by rewriting each name with an empty value and a past
     * expiry, then flushes. Example: "a=1; b=2" splits into "a=1" and " b=2", and the trimmed
     * names a and b are overwritten. Nothing happens when url has no cookies.
     */
    fun clearCookies(url: String) {
        val cookieManager = CookieManager.getInstance()
        val cookieStr = cookieManager.getCookie(url)
        cookieStr?.let {
            val cookies = it.split(";".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
            cookies.forEach { cookie ->
                val cookieString = cookie.split("=".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                cookieString.let {
                    cookieManager.setCookie(
                        url,
                        it[0].trim() + "=; Expires=Wed, 31 Dec 1970 23:59:59 GMT"
                    )
                }
            }
            cookieManager.flush()
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    fun removeJavascriptInterfaces() {
        // Removes three bridge objects by name. initWebSettings calls this, so it runs on every
        // construction.
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")
    }


    private fun getUrlDomain(url: String): Pair<String, Boolean> {
        return try {
            val host = URL(url).host
            val parts = host.split(".")
            // 检查是否是IP地址（IPv4格式）
            if (parts.size == 4 && parts.all { part -> part.toIntOrNull()?.let { it in 0..255 } == true }) {
                host to true // isIp = true
            } else {
                // 取最后两级作为主域名
                val domain = if (parts.size >= 2) {
                    parts.takeLast(2).joinToString(".")
                } else {
                    host
                }
                domain to false // isIp = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            url to false
        }
    }

    /**
     * init calls this, so each controller starts with JavaScript, DOM storage, database storage,
     * zoom and geolocation enabled and the default cache mode.
     */
    fun initWebSettings() {
        removeJavascriptInterfaces()

        FileUtils.getDir(
            webView.context.applicationContext,
            "web"
        )

        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.useWideViewPort = true
        settings.setSupportMultipleWindows(false)
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.pluginState = WebSettings.PluginState.ON_DEMAND
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings.blockNetworkImage = false

        settings.loadsImagesAutomatically = true

        // Appends to the current agent string, so each call to this method adds the suffix again.
        settings.userAgentString += "; example_app"

        // Compatibility mode lets a secure page load some insecure subresources.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

}
