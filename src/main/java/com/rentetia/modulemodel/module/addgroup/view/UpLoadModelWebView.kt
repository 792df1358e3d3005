/*
 * Hosts an HTML rich-text editor for uploading a model: native code drives it by calling page
 * JavaScript functions, and page script calls back through a bridge object registered under the
 * name "android". Every script call goes through runScript, which retries every 100 ms until
 * pageLoaded is true. PageFinishedClient sets pageLoaded only when the finished URL contains
 * baseUrl. setUrl replaces baseUrl, syncs a dark-mode cookie, then loads the URL with language,
 * channel and dark-mode query parameters. Callers assign the listener fields to react to editor
 * events, and requestPublish parses the editor's returned JSON into UpLoadWebBean.
 */
package com.rentetia.modulemodel.module.addgroup.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.net.URLEncoder
import unnamed.AppConfig2
import unnamed.DensityUtils
import unnamed.LanguageHelper

/**
 * 上传模型时的web富文本
 */
@SuppressLint("SetJavaScriptEnabled","JavascriptInterface")
class UpLoadModelWebView : WebView {

    /**
     * Default page address; setUrl overwrites it, and onPageFinished compares finished URLs
     * against the current value.
     */
    private var baseUrl = "file:///android_asset/desc_index.html"
    //page完成
    private var pageLoaded = false
    inner class JsBridge {
        @JavascriptInterface
        fun insertPicNative() {
            homePicClickListener?.invoke()
        }
        @JavascriptInterface
        fun showKeyBoard() {
            KeyboardUtils.showSoftInput(this@UpLoadModelWebView)
        }

        @JavascriptInterface
        fun foldKeyBoard() {
            KeyboardUtils.hideSoftInputFromView(this@UpLoadModelWebView)
        }

        @JavascriptInterface
        fun insertLinkNative() {
            linkClickListener?.invoke()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    //初始化
    init {
        this.isVerticalScrollBarEnabled = false
        this.isHorizontalScrollBarEnabled = false

        val webSettings = getSettings()
        webSettings.javaScriptEnabled = true

        val webChromeClient = WebChromeClient()
        this.setWebChromeClient(webChromeClient)

        this.setWebViewClient(createPageClient())

        this.addJavascriptInterface(JsBridge(), "android")
    }

    inner class PageFinishedClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // The match ignores case; if any other page finishes loading, the flag goes back to
            // false and queued scripts keep waiting.
            pageLoaded = url.contains(baseUrl,true)
            //页面加载完成且当前页是否是web首页
            if (pageLoaded) {
                readyListener?.invoke()
            }
        }
    }

    fun createPageClient(): PageFinishedClient {
        return PageFinishedClient()
    }

    fun focusEditor(){
        runScript("javascript:editorFocus();")
    }

    /**
     * 插入草稿
     */
    fun insertDraft3(draftContent: String,u:()->Unit){
        // Protects literal pluses before URL encoding. For "a+b c": after this step it is "a%2Bb
        // c", after encoding "a%252Bb+c", after the next step "a%252Bb%20c", and after the last
        // step "a+b%20c".
        var changedStr = draftContent.replace("+","%2B");
        changedStr = URLEncoder.encode(changedStr,"utf-8");
        changedStr = changedStr.replace("+","%20");
        changedStr = changedStr.replace("%252B","+");
        runScript("javascript:insertDraft('$changedStr');"){ u() }
    }

    //插入一张图片，不接收回调
    fun insertPhoto3(px: String){
        val safePx = escapeJs(px)
        runScript("javascript:insertPhoto('$safePx','$safePx');")
    }

    //使用js回调一张一张滴插，返回顺序和src一样
    fun insertPhotoAt(px: List<String>, index: Int = 0){
        // Ends the recursion once index passes the last element; an empty list inserts nothing.
        if(px.isNullOrEmpty() || (index+1)>px.size){
            return
        }
        val safePx = escapeJs(px[index])
        //插入指定位置的图片
        runScript("javascript:insertPhoto('$safePx','$safePx');") {
            // Each next photo is sent only after the previous insert's JavaScript callback, so the
            // photos are inserted in list order.
            insertPhotoAt(px, index+1)
        }
    }

    fun insertLink3(linkStr: String,desStr: String,baseData_cover: String,linkType: String){
        runScript("javascript:insertLink('${escapeJs(linkStr)}','${escapeJs(desStr)}','${escapeJs(baseData_cover)}','${escapeJs(baseData_cover)}','${escapeJs(linkType)}');")
    }

    //转义js单引号字符串中的特殊字符
    private fun escapeJs(value: String): String {
        // Backslashes are escaped first, so the backslashes added for quotes and newlines are not
        // doubled again.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
    }

    fun setEmptyText(type: Int) {
        runScript("javascript:setEmptyText('$type');")
    }


    /**
     * 加载url
     */
    fun setUrl(url: String){
        //输入地址
        baseUrl = url
        val hashMap = HashMap<String, String>()
        //增加cookie
        hashMap["_dark_mode"] = if (DensityUtils.isDarkMode(context)) "1" else "0"
        // The completion callback is a no-op because this method does not wait on the cookie
        // result.
        syncCookies(baseUrl,hashMap,false){}

        // A true channelFlag maps to channel 0, and false maps to 1.
        val channel = if (AppConfig2.channelFlag) 0 else 1
        val temp =
            "$baseUrl?lang=${LanguageHelper.instance.getLanguage()}&channel=${channel}&_dark_mode=${if (DensityUtils.isDarkMode(context)) "1" else "0"}"
        JSHookAop.loadUrl(this,temp)
        loadUrl(temp)//不能删除，是加载url
    }

    //业务回调的监听回调
    var homePicClickListener:(() -> Unit)? = null
    var linkClickListener:(() -> Unit)? = null
    var readyListener:(() -> Unit)? = null

    fun requestPublish(u: (UpLoadWebBean) -> Unit){
        runScript("javascript:publishPost();"){
            // If the result is not valid JSON for UpLoadWebBean, or parses to null, the exception
            // is swallowed and u never runs.
            runCatching {
                val token = object : TypeToken<UpLoadWebBean>() {}
                val gson = Gson()
                val m: UpLoadWebBean = gson.fromJson(it, token.type)
                u(m)
            }
        }
    }

    //执行js
    fun runScript(trigger: String, callBack: ValueCallback<String>? = null) {
        // Retries have no limit, so a call keeps reposting itself until a page whose URL contains
        // baseUrl finishes loading.
        if (pageLoaded){
            evaluateScript(trigger, callBack)
        }else{
            postDelayed({runScript(trigger, callBack)},100)
        }
    }

    //执行js中的方法，并接收返回值
    fun evaluateScript(trigger: String?, callBack: ValueCallback<String>?) {
        this.evaluateJavascript(trigger, callBack)
    }

    /**
     * 同步cookie
     */
    private fun syncCookies(
        url: String,
        params: HashMap<String, String>,
        isClear: Boolean,
        r: (Boolean) -> Unit
    ) {
        LogUtils.d("x55555","setCookie $isClear")

        CookieManager.getInstance().setAcceptCookie(true)//控制cookie设置

        var actDom = url
        try {
            val hostStart = url.indexOf("//") + 2
            val host = url.substring(0, url.indexOf("/", hostStart, true))
            val port = host.indexOf(":", hostStart)
            val hostEnd = if (port == -1) host.length else port
            val domain = host.substring(host.lastIndexOf(".", hostEnd) + 1, hostEnd)
            actDom = if (domain.toIntOrNull() != null) {
                host.substring(hostStart)
            } else {
                // A URL with no dots in its host, such as the default file URL, gives -1 here, and
                // actDom ends up empty.
                val domainIndex = host.lastIndexOf(".", host.lastIndexOf(".") - 1)
                if (domainIndex != -1) {
                    host.substring(domainIndex)
                } else {
                    host.substring(hostStart)
                }
            }
            // A host ending in this suffix clears every cookie and empties actDom, so none of the
            // params are written.
            if (actDom.endsWith("jd.com", true)) {
                CookieManager.getInstance()
                    .removeAllCookies(null)//清楚所有cookie
                actDom = ""
            } else {
                CookieManager.getInstance().setCookie(url, "Domain=$actDom")
                CookieManager.getInstance().setCookie(url, "Path=/")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Params are set only for a non-empty actDom, but the callback receives true in both
        // branches.
        if (actDom.isNotEmpty()) {
            params.forEach {
                val cookieValue = "${it?.key}=${it?.value};"
                CookieManager.getInstance().setCookie(actDom, cookieValue)
            }
            r(true)
        } else {
            r(true)
            return
        }
    }
}
