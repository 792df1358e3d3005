/*
 * Shows an HTML description in a WebView and collapses it to a fixed height when the content is
 * too tall. Each constructor writes a dark-mode cookie and then loads the bundled asset page with
 * language and dark-mode query parameters. It also installs a WebClient and exposes JsBridge to
 * page scripts as "android". loadHtmlContent queues an initHtml call that runs only after
 * onPageFinished marks the asset page as loaded. Every draw re-measures the content against
 * collapsedHeight, tells listener and resizes through updateLayoutHeight. Taps and navigations
 * from the page go to app routing when isLinkAllowed passes, and pre blocks every bridge action.
 */
package com.rentetia.modulemodel.weight

import android.animation.ValueAnimator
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
import unnamed.ConfigManager
import unnamed.DensityUtils2
import unnamed.JumpRouter
import unnamed.LanguageHelper
import unnamed.PicturePreviewLauncher
import unnamed.RouteNavigator
import java.net.URLDecoder as UrlCodec
import unnamed.isDarkMode as isDark
import org.json.JSONObject

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class ModelDescWebView :WebView{
    private var heightAnimator: ValueAnimator? = null
    private var pageLoaded = false
    /**
     * Set when a getLink block finishes without throwing, including when pre skips it, so that
     * shouldOverrideUrlLoading swallows the next navigation once. Volatile because bridge methods
     * run off the UI thread.
     */
    @Volatile
    var jsLoad = false
    /**
     * When true, every JsBridge handler returns before it does anything.
     */
    var pre=false
    private val url="file:///android_asset/desc_detail.html"
    var listener: ExpandListener? = null
    /**
     * 140dp in pixels, used both as the overflow threshold and as the collapsed height.
     */
    private val collapsedHeight = DensityUtils2.dpToPx(140f)
    private var expanded = false // 是否展开
    private var overflowing = false // 是否有超出
    /**
     * Passed to the picture preview as supportUrlSearch.
     */
    var preViewSupUrlSearch=true
    /**
     * All three constructors do the same setup. The cookie is set before loadUrl so it is in place
     * when the page loads, and the same values also go into the query string.
     */
    constructor(context: Context) : super(context) {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.javaScriptEnabled = true
        val params = HashMap<String, String>()
        params["_dark_mode"] = if(context.isDark()) "1" else "0"
        setCookies(url, params,false,r = {})
        webChromeClient = WebChromeClient()
        webViewClient = createWebClient()
        addJavascriptInterface(JsBridge(), "android")
        val load="$url?lang=${LanguageHelper.getLanguage()}&_dark_mode=${if(context.isDark()) "1" else "0"}"
        JSHookAop.loadUrl(this,load)
        loadUrl(load)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.javaScriptEnabled = true
        val params = HashMap<String, String>()
        params["_dark_mode"] = if(context.isDark()) "1" else "0"
        setCookies(url, params,false,r = {})
        webChromeClient = WebChromeClient()
        webViewClient = createWebClient()
        addJavascriptInterface(JsBridge(), "android")
        val load="$url?lang=${LanguageHelper.getLanguage()}&_dark_mode=${if(context.isDark()) "1" else "0"}"
        JSHookAop.loadUrl(this,load)
        loadUrl(load)

    }

    constructor(context: Context, attrs: AttributeSet?,defStyleAttr:Int) : super(
        context, attrs,defStyleAttr
    ) {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.javaScriptEnabled = true
        val params = HashMap<String, String>()
        params["_dark_mode"] = if(context.isDark()) "1" else "0"
        setCookies(url, params,false,r = {})
        webChromeClient = WebChromeClient()
        webViewClient = createWebClient()
        addJavascriptInterface(JsBridge(), "android")
        val load="$url?lang=${LanguageHelper.getLanguage()}&_dark_mode=${if(context.isDark()) "1" else "0"}"
        JSHookAop.loadUrl(this,load)
        loadUrl(load)
    }

    //加载html源码
    fun loadHtmlContent(data: String?, hasExpand: Boolean?) {
        // Null or empty data is ignored and leaves the current state unchanged.
        if(data!=null && data.isNotEmpty()){
            // 重置布局高度
            layoutParams = layoutParams?.apply { height = LayoutParams.WRAP_CONTENT }
            overflowing = false //重置是否有超出
            listener?.onExpandChanged(overflowing) //回调是否有超出
            // A null hasExpand means collapsed.
            expanded = hasExpand ?: false
            // A literal "+" becomes "%2B", which the encoder turns into "%252B", while spaces
            // become "+". The next line maps those back. For example, "a b+c" becomes "a%20b+c".
            // URLEncoder also escapes single quotes, so the data cannot end the quoted JS string.
            var result = URLEncoder.encode(data.replace("+", "%2B"), "utf-8")
            result = result.replace("+", "%20").replace("%252B", "+")
            // Waits through evaluateJs until the asset page has finished loading.
            evaluateJs("javascript:initHtml('$result');")
        }

    }
    fun animateHeight(from: Int, to: Int) {
        // Runs for 250 ms and sets layoutParams.height on every frame. If the animated value is
        // not an Int, it uses the target value.
        val animator = ValueAnimator.ofInt(from, to).apply {
            duration = 250
            addUpdateListener { animation ->
                val value = (animation.animatedValue as? Int) ?: to
                this@ModelDescWebView.layoutParams =
                    this@ModelDescWebView.layoutParams?.apply { height = value }
            }
        }
        // Kept so that updateLayoutHeight can cancel an animation that is still running.
        heightAnimator = animator
        animator.start()
    }
    // 内容高度是否超出折叠高度发生变化时更新展开状态
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Runs on every draw but only acts when the overflow flag would flip. updateExpandState
        // stores the new flag, so the relayout it triggers does not call it again unless the
        // height crosses the threshold once more. Equal heights count as overflowing.
        val isNowOverflowing = contentHeightPx() >= collapsedHeight
        if (overflowing != isNowOverflowing) {
            updateExpandState()
        }
    }
    interface ExpandListener{
        fun onExpandChanged(hasExpand:Boolean)
    }

    /**
     * Returns true for every navigation, so the WebView never leaves the page by itself. Allowed
     * links go to app routing.
     */
    inner class WebClient: WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url1: String?): Boolean {
            // The first navigation after a successful getLink only clears the flag, so the same
            // link is not opened twice.
            if(jsLoad){
                jsLoad=false
            }else {
                if(!url1.isNullOrEmpty()) {
                    val url2 = url1
                    if (isLinkAllowed(url2)) {
                        openLink(url2)
                    }
                }
            }
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            // True only when the finished URL contains the asset URL. Any other page finishing
            // sets it to false, and evaluateJs then keeps waiting.
            pageLoaded = url.contains(this@ModelDescWebView.url, ignoreCase = true)
        }
    }
    inner class JsBridge {
        //点击长按图片，网址，模型
        @JavascriptInterface
        fun getLink(url1: String?) {
            // Expects JSON with currIdx and urls. {"currIdx":1,"urls":["a","b"]} opens "b". Bad
            // JSON or an index out of range throws inside runCatching, so nothing opens and jsLoad
            // stays unchanged.
            url1?.let {
                runCatching {
                    if(pre){
                        return@runCatching
                    }
                    val jsonObject = Gson().fromJson(url1, JsonObject::class.java)
                    val currIdx = jsonObject["currIdx"].asInt
                    val url = jsonObject["urls"].asJsonArray[currIdx].asString
                    if (isLinkAllowed(url)) {
                        openLink(url)
                    }
                }.onSuccess {
                    jsLoad=true
                }
            }
        }
        //点击图片放大功能
        @JavascriptInterface
        fun getImageUrls(url: String?) {
            url?.let {
                runCatching {
                    if(pre){
                        return@runCatching
                    }
                    val jsonObject = Gson().fromJson(url, JsonObject::class.java)
                    val currIdx = jsonObject["currIdx"].asInt
                    val jsonArray = jsonObject["urls"].asJsonArray
                    val imageUrls = ArrayList<String>()
                    // Keeps the order from the page, so currIdx still points to the tapped image.
                    jsonArray.forEach { url2 ->
                        imageUrls.add(url2.asString)
                    }
                    PicturePreviewLauncher.openPreview(currIdx,imageUrls,context,supportUrlSearch = preViewSupUrlSearch)
                }
            }
        }
        //点击模型，跳转模型详情
        @JavascriptInterface
        fun getModel(url: String?) {
            url?.let {
                runCatching {
                    if(pre){
                        return@runCatching
                    }
                    val jsonObject = Gson().fromJson(url, JsonObject::class.java)
                    // currIdx is first matched as an id value and is used as an index only when no
                    // id equals it. With ids ["12","7"], "7" gives "7" and "0" gives "12". A value
                    // that matches nothing and is not a number throws, and the throw is swallowed.
                    val currIdx=jsonObject["currIdx"].asString
                    val jsonArray = jsonObject["ids"].asJsonArray
                    val id=jsonArray.find {
                        it.asString == currIdx
                    }?.asString ?: jsonArray[currIdx.toInt()].asString

                    RouteNavigator.openModelDetail(context, id, requestCode = -1)

                }
            }
        }
        @JavascriptInterface
        fun smallToolsClick(url: String?) {
            url?.let {
                runCatching {
                    if(pre){
                        return@runCatching
                    }
                    val jsonObject = Gson().fromJson(url, JsonObject::class.java)
                    // linkType must be numeric for toInt. The id is passed on as the JSON
                    // {"id":...} with fromType "2".
                    val id=jsonObject["id"].asString
                    val type=jsonObject["linkType"].asString
                    //app内参数
                    val params=JSONObject()
                    params.put("id", id)
                    JumpRouter.jumpByUrl(context, type.toInt(), params.toString(), requestCode = -1, fromType = "2")

                }
            }
        }

        //点击用户
        @JavascriptInterface
        fun clickUser(url: String?) {
            url?.let {
                runCatching {
                    if(pre){
                        return@runCatching
                    }
                    // Parsed with org.json. A missing userId does nothing, and toString turns a
                    // numeric id into text.
                    val json = JSONObject(it)
                    if (json.has("userId")) {
                        val userId = json.get("userId").toString()
                        //跳转用户主页
                        RouteNavigator.openUserProfile(context, userId, requestCode = -1)
                    }
                }
            }

        }
    }
    /**
     * Called by the constructors while the view is still being built.
     */
    open fun createWebClient(): WebClient {
        return WebClient()
    }
    private fun evaluateNow(script: String, resultCallback: ValueCallback<String?>?) {
        evaluateJavascript(script, resultCallback)
    }
    /**
     * Re-posts itself every 100 ms with the same script and callback until pageLoaded is true.
     */
    private fun evaluateJs(script: String,resultCallback: ValueCallback<String?>? = null) {
        if(pageLoaded){
            evaluateNow(script,resultCallback)
        }else{
            // 页面未加载完成时延迟重试
            postDelayed({evaluateJs(script,resultCallback)},100)
        }
    }
    /**
     * Also called from onDraw. Sends the new flag to listener and then resizes without animation.
     */
    private fun updateExpandState() {
        // 通知视图高度是否已超过折叠高度
        overflowing = contentHeightPx() >= collapsedHeight
        listener?.onExpandChanged(overflowing)
        // 根据展开/折叠状态调整高度
        updateLayoutHeight(false)
    }
    fun isPre():Boolean{
        return pre
    }
    private fun contentHeightPx(): Int {
        // contentHeight is in CSS pixels, so it is scaled by density. For example, 100 at density
        // 2.75 gives 275 px.
        return (contentHeight * resources.displayMetrics.density).toInt()
    }
    // 白名单链接或 app 内跳转链接（含 linkType 且非 http）
    private fun isLinkAllowed(url: String): Boolean {
        if (ConfigManager.instance.isWhitelistedUrl(url)) {
            return true
        }
        return url.contains("linkType") && !url.startsWith("http", true) && !url.startsWith("file:///")
    }
    protected fun openLink(url1: String) {
        var url= url1
        if(url.startsWith("file:///")){
            return
        }
        if (url1.contains("linkType") && !url1.startsWith("http",true)) {

            val jumpParams = JumpRouter.parseQuery(url)
            JumpRouter.jumpByContent(context, jumpParams, requestCode = -1)
        }
        else {
            if (!url.startsWith("http")) {
                url = "http://$url"
            }
            val uri = Uri.parse(url)
            RouteNavigator.routeUri(context, "", uri, -1)
        }
    }
    fun setCookies(url: String, params: HashMap<String, String>,isClear:Boolean ,r: (result: Boolean) -> Unit) {
        LogUtils.d("x55555","setCookie ${isClear}")
        CookieManager.getInstance().setAcceptCookie(true)
        var domain: String
        try {
            val i = url.indexOf("//") + 2
            // A URL with no "/" after the host throws here, and the outer catch then uses the
            // whole URL as the domain.
            var wildDomain = url.substring(0, url.indexOf("/", i, true))
            var dotI = wildDomain.indexOf(":", i)
            if (dotI == -1) {
                dotI = wildDomain.length
            }
            val ext = wildDomain.substring(wildDomain.lastIndexOf(".", dotI) + 1, dotI)
            if (ext.toIntOrNull() != null) {
                domain = wildDomain.substring(i)
            } else {
                //获取主域名
                dotI = wildDomain.lastIndexOf(".", wildDomain.lastIndexOf(".") - 1)
                domain = if (dotI != -1) {
                    wildDomain.substring(dotI)
                } else {
                    wildDomain.substring(i)
                }
            }
            try {
                // For this suffix, all cookies are cleared and the domain is emptied, so none of
                // the params are written.
                if (domain.endsWith("jd.com", ignoreCase = true)) {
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
            domain = url
        }
        // 指定要修改的cookies
        if (domain.isNotEmpty()) {
            for ((key, value) in params) {
                // Each param is written against the domain string rather than the URL.
                CookieManager.getInstance().setCookie(domain, "$key=$value;")
            }
        }
        // r always receives true, even after an exception.
        r(true)
    }
    fun updateLayoutHeight(isAnim: Boolean = false) {
        if (!overflowing) {
            // 将高度设为 WRAP_CONTENT（动态适应内容高度）
            layoutParams = layoutParams?.apply { height = LayoutParams.WRAP_CONTENT }
        } else {
            // Cancels any running animation so two animators never fight over the height.
            heightAnimator?.cancel()

            if (isAnim) {
                // 使用动画过渡到目标高度
                val from = if (expanded) collapsedHeight else contentHeightPx()
                val to = if (expanded) contentHeightPx() else collapsedHeight
                animateHeight(from, to)
            } else {
                // 立即更新高度，没有动画
                layoutParams = layoutParams?.apply {
                    // Expanded content wraps its full height, and collapsed content is clamped to
                    // collapsedHeight.
                    height = if (expanded) LayoutParams.WRAP_CONTENT else collapsedHeight
                }
            }

        }
    }

    companion object {
        /**
         * Static entry point for Java callers and simply forwards to loadHtmlContent.
         */
        @JvmStatic
        fun initHtmlStatic(view: ModelDescWebView, htmlString: String?, hasExpand: Boolean?) {
            view.loadHtmlContent(htmlString, hasExpand)
        }
    }

}
