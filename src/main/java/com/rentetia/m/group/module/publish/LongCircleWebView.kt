/*
 * Hosts a local HTML editor page in a WebView and drives it from Kotlin. Every constructor runs
 * the same setup: it turns on scripts, writes a dark-mode cookie, registers the bridge object
 * named android, then loads the asset page with language, channel and dark-mode query parameters.
 * The insert methods, publishPost2 and toggleDark2 build JavaScript calls, escape their string
 * arguments with toJsArg, and pass them to runWhenReady. runWhenReady holds each call back until
 * PageLoadClient has seen the page finish. The page reaches Kotlin only through CoverBridge, which
 * forwards insertCoverNative to homePicClickListener.
 */
package com.rentetia.m.group.module.publish

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.LongCircleBean
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.net.URLEncoder
import unnamed.AppConfig2
import unnamed.DensityUtils
import unnamed.LanguageHelper

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class LongCircleWebView : WebView{

    /**
     * Asset page that every constructor loads. PageLoadClient matches finished URLs against it,
     * and setCookies receives it as its url.
     */
    private val pageUrl = "file:///android_asset/longText.html"
    /**
     * Called when the page runs android.insertCoverNative(). It runs on the WebView's JavaScript
     * bridge thread, not the main thread.
     */
    var homePicClickListener: (() -> Unit)? = null
    /**
     * Stays false until a finished URL contains pageUrl. runWhenReady polls it, and a later finish
     * on any other URL sets it back to false.
     */
    private var pageLoaded = false
    /**
     * The client and bridge are installed before loadUrl so that onPageFinished can set pageLoaded
     * and the page finds window.android from its first script. channel is 0 for the default
     * channel and 1 otherwise, and _dark_mode is 1 in dark mode and 0 otherwise.
     */
    constructor(context: Context) : super(context){
        // 系统滚动条不显示
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        settings.javaScriptEnabled = true
        webChromeClient = WebChromeClient()
        webViewClient = createPageClient()
        setCookies(
            pageUrl,
            hashMapOf("_dark_mode" to if (DensityUtils.isDarkMode(this.context)) "1" else "0"),
            false
        ) {}

        addJavascriptInterface(CoverBridge(), "android")
        val channel = if (AppConfig2.isDefaultChannel) 0 else 1
        val url = "$pageUrl?lang=${LanguageHelper.currentLanguage()}&channel=${channel}&_dark_mode=${if (DensityUtils.isDarkMode(this.context)) "1" else "0"}"
        JSHookAop.loadUrl(this, url)
        loadUrl(url)
    }
    /**
     * Same setup, in the same order, as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        // 系统滚动条不显示
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        settings.javaScriptEnabled = true
        webChromeClient = WebChromeClient()
        webViewClient = createPageClient()
        setCookies(
            pageUrl,
            hashMapOf("_dark_mode" to if (DensityUtils.isDarkMode(this.context)) "1" else "0"),
            false
        ) {}

        addJavascriptInterface(CoverBridge(), "android")
        val channel = if (AppConfig2.isDefaultChannel) 0 else 1
        val url = "$pageUrl?lang=${LanguageHelper.currentLanguage()}&channel=${channel}&_dark_mode=${if (DensityUtils.isDarkMode(this.context)) "1" else "0"}"
        JSHookAop.loadUrl(this, url)
        loadUrl(url)
    }
    /**
     * Same setup, in the same order, as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // 系统滚动条不显示
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        settings.javaScriptEnabled = true
        webChromeClient = WebChromeClient()
        webViewClient = createPageClient()
        setCookies(
            pageUrl,
            hashMapOf("_dark_mode" to if (DensityUtils.isDarkMode(this.context)) "1" else "0"),
            false
        ) {}

        addJavascriptInterface(CoverBridge(), "android")
        val channel = if (AppConfig2.isDefaultChannel) 0 else 1
        val url = "$pageUrl?lang=${LanguageHelper.currentLanguage()}&channel=${channel}&_dark_mode=${if (DensityUtils.isDarkMode(this.context)) "1" else "0"}"
        JSHookAop.loadUrl(this, url)
        loadUrl(url)
    }

    inner class CoverBridge {

        @JavascriptInterface
        fun insertCoverNative() {
            homePicClickListener?.invoke()
        }
    }

    fun insertCover2(basedata: String) {
        runWhenReady("javascript:insertCover('${basedata.toJsArg()}','${basedata.toJsArg()}');")
    }

    fun insertDraft2(draftCover: String, title: String, draftContent: String) {
        // Each plus is first turned into %2B, which URLEncoder raises to %252B. Spaces that were
        // encoded as + then become %20, and %252B goes back to a literal +. Example: a b+c becomes
        // a%20b+c. The result holds no quote or backslash, so it does not go through toJsArg.
        val encodeDraft = URLEncoder.encode(draftContent.replace("+", "%2B"), "utf-8").replace("+", "%20").replace("%252B", "+")
        runWhenReady("javascript:insertDraft('${draftCover.toJsArg()}','${title.toJsArg()}','$encodeDraft');")
    }

    fun insertPhoto2(px: String) {
        runWhenReady("javascript:insertPhoto('${px.toJsArg()}','${px.toJsArg()}');")
    }

    fun insertLink2(linkStr: String, desStr: String, baseData_cover: String, linkType: String) {
        runWhenReady("javascript:insertLink('${linkStr.toJsArg()}','${desStr.toJsArg()}','${baseData_cover.toJsArg()}','${baseData_cover.toJsArg()}','${linkType.toJsArg()}');")
    }

    fun insertTool2(id: String, title: String, imgUrl: String, linkType: String) {
        runWhenReady("javascript:insertTool('${id.toJsArg()}','${title.toJsArg()}','${imgUrl.toJsArg()}','${linkType.toJsArg()}');")
    }

    fun insertModel2(modelId: String, titleStr: String, sizeStr: String, icon: String) {
        runWhenReady("javascript:insertModel('${modelId.toJsArg()}','${titleStr.toJsArg()}','${sizeStr.toJsArg()}','${icon.toJsArg()}');")
    }

    fun insertUser2(user: SimpleUserInfo) {
        runWhenReady("javascript:insertUser('${user.userId.toJsArg()}', '${user.nickName.toJsArg()}');")
    }

    /**
     * The main-thread callback receives the JSON text of publishPost()'s return value. parseBundle
     * turns that text into a LongCircleBean; if parsing fails, u is not called.
     */
    fun publishPost2(u: (LongCircleBean) -> Unit) {
        runWhenReady("javascript:publishPost();") {
            parseBundle(u, it)
        }
    }

    /**
     * The value returned by toggleDark is only printed by logToggleDark.
     */
    fun toggleDark2(day: String) {
        runWhenReady("javascript:toggleDark('${day.toJsArg()}');") {
            logToggleDark(it)
        }
    }

    /**
     * Any Throwable thrown by Gson or by u itself is caught and dropped, so a failing callback
     * also ends silently.
     */
    private fun parseBundle(u: (LongCircleBean) -> Unit, raw: String) {

        try {
            val bundle: LongCircleBean = Gson().fromJson(raw, LongCircleBeanType().type)
            u.invoke(bundle)
        } catch (e: Throwable) {
            // 解析失败时忽略
        }
    }

    // 页面未加载完成时，延迟100ms后重试
    private fun runWhenReady(trigger: String, callBack: ValueCallback<String>? = null) {
        // Each pending call reposts itself on its own and there is no retry limit. Calls made
        // before the page loads therefore all run once pageLoaded turns true.
        if (pageLoaded) evaluateScript(trigger, callBack)
        else postDelayed({ runWhenReady(trigger, callBack) }, 100)

    }

    private fun evaluateScript(trigger: String, callBack: ValueCallback<String>?) {
        evaluateJavascript(trigger, callBack)
    }

    // 转义JS字符串参数中的特殊字符
    private fun Any?.toJsArg(): String =
        toString().replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

    /**
     * Prints the script result to standard output with println.
     */
    private fun logToggleDark(value: String) {
        val str = "toggleDark --- value = [$value]"
        println(str)
    }

    private fun createPageClient() = PageLoadClient()

    inner class PageLoadClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // Matching uses contains with ignoreCase because the loaded URL carries a query string
            // after pageUrl.
            pageLoaded = url.contains(pageUrl, true)
        }
    }

    /**
     * 将cookies集塞到链接相应的域下
     * @param url 网页链接
     * @param params hashMap<String, String>
     */
    fun setCookies(
        url: String,
        params: HashMap<String, String>,
        isClear: Boolean,
        r: (Boolean) -> Unit
    ) {
        LogUtils.d("x55555", "setCookie $isClear")

        // Cookies are accepted globally before any are written below.
        CookieManager.getInstance().setAcceptCookie(true)

        //前~取域名~域名
        var strDomain = url

        try {
            val protcolIndex = url.indexOf("//") + 2

            //链接开头到域名后第一个"/"之前的部分
            val posion =
                url.substring(
                    startIndex = 0,
                    endIndex = url.indexOf(string = "/", startIndex = protcolIndex, ignoreCase = true)
                )

            //端口号位置，没有端口时取末尾
            val portIndex: Int
            // The search starts at protcolIndex, which skips the scheme's colon, so only a port
            // colon is found. portIndex marks where the host ends.
            val portCom = posion.indexOf(string = ":", startIndex = protcolIndex)
            if (portCom == -1) {
                portIndex = posion.length
            } else {
                portIndex = portCom
            }
            // The text between the last dot and the end of the host decides the branch; a number
            // means an IPv4 address.
            val firstPoint = posion.lastIndexOf(string = ".", startIndex = portIndex)

            val digJudge =
                posion.substring(startIndex = firstPoint + 1, endIndex = portIndex).toIntOrNull()

            //判断取域时ip和普通域名
            strDomain = if (digJudge != null) {
                //ip地址
                posion.substring(startIndex = protcolIndex)
            } else {
                //普通域名
                //取倒数第二个点的位置
                val comLastIndex: Int =
                    posion.lastIndexOf(
                        string = ".",
                        startIndex = posion.lastIndexOf(string = ".") - 1
                    )
                // The second-to-last dot gives the last two labels with a leading dot: a.b.c
                // yields .b.c. A host with one dot or none yields the whole host after the scheme,
                // for example b.c.
                if (comLastIndex == -1) posion.substring(protcolIndex) else posion.substring(comLastIndex)
            }

            //过滤掉京东平台的地址
            if (strDomain.endsWith("jd.com", true)) {
                // If the derived domain ends with the checked suffix, every cookie in the store is
                // removed and strDomain is emptied, so the loop below writes nothing.
                CookieManager.getInstance().removeAllCookies(null)
                strDomain = ""
            } else {
                // Both attribute writes are set against the full url, not against strDomain.
                CookieManager.getInstance().setCookie(url, "Domain=$strDomain")
                CookieManager.getInstance().setCookie(url, "Path=/")
            }

        } catch (e: Exception) {

            // If no slash follows the host, substring throws before the assignment, and strDomain
            // keeps the whole url.
            e.printStackTrace()
        }


        // Each param is written as name=value; against strDomain. r receives true on both
        // branches.
        if (strDomain.isNotEmpty()) {

            for (entry in params.entries) {
                val strCookie = "${entry.key}=${entry.value};"
                CookieManager.getInstance().setCookie(strDomain, strCookie)
            }
            r.invoke(true)
        } else {
            r.invoke(true)
        }
    }
}
