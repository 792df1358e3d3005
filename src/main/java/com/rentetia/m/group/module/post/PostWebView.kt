/*
 * An X5 web view that displays post HTML. The HTML is wrapped between startElement and endElement,
 * built once at construction with a dp-scaled stylesheet. WebClient intercepts link navigation:
 * links accepted by LinkChecker go through handleLink, either to in-app routing or to an external
 * opener. After each page finishes, it injects script that makes every image call the
 * "imagelistener" bridge registered during setup. ChromeClient hands fullscreen video display to
 * X5FullScreenHelper.
 */
package com.rentetia.m.group.module.post

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import com.rentetia.baselibrary.weight.webview.X5WebView
import com.rentetia.m.h5.full.X5FullScreenHelper
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import unnamed.DensityUtils
import unnamed.ExternalLinkOpener
import unnamed.ImageClickBridge
import unnamed.LinkChecker
import unnamed.JumpRouter
import com.rentetia.libutils.LogUtils
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebViewClient

class PostWebView(context: Context) : X5WebView(context) {

    /**
     * Created during setup and used by ChromeClient to show and hide fullscreen custom views.
     */
    var fullScreenHelper: X5FullScreenHelper? = null

    /**
     * Opening markup with an inline stylesheet; endElement closes body and html, so content placed
     * between the two gets these styles.
     */
    var startElement: String = ""
    var endElement: String = ""

    init {
        setupWebView()
    }

    private fun setupWebView() {
        // The cast throws a ClassCastException unless the view is built with an Activity context.
        val activity: Activity = context as Activity
        fullScreenHelper = X5FullScreenHelper(activity)

        val webSettings = settings
        webSettings.k(true)
        webSettings.r(true)
        webSettings.d(true)
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        webSettings.a(false)
        webSettings.b(false)
        webSettings.c(true)
        webSettings.g(true)
        webSettings.h(false)
        webSettings.o(true)
        webSettings.p(true)
        webSettings.j(false)
        webSettings.i(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.a(0)
        }


        setWebViewClient(WebClient())
        setWebChromeClient(ChromeClient())

        // This name must match the window.imagelistener call in the script injected by
        // onPageFinished.
        addJavascriptInterface(ImageClickBridge(context), "imagelistener")
        // Pixel values are computed from dp when the view is built, so the font size and video
        // height scale with screen density, for example 22dp for text and 200dp for video height.
        startElement = "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                " body {\n" +
                "        padding: 0 28px;\n" +
                "        color: #333;\n" +
                "          font-size: ${DensityUtils.dpToPx(22f)}px;\n" +
                "          line-height: 1.4;\n" +
                "      }\n" +
                "      body video {\n" +
                "        width: 100% !important;\n" +
                "height:${DensityUtils.dpToPx(200f)}px;" +
                "      }\n" +
                "      body img {\n" +
                "margin:0 auto;\n" +
                "          display: block;\n" +
                "          border-radius: 15px;\n" +
                "max-width:100%;" +
                "      }\n" +
                "      body p {\n" +
                "         margin-bottom: 28px;\n" +
                "      }\n" +
                "      body a {\n" +
                "        color: #1987ea;\n" +
                "        text-decoration: none !important;\n" +
                "      }\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>"
        endElement = "</body>\n" +
                "</html>"
    }

    private fun handleLink(link: String) {
        // Links that contain "linkType" and do not start with http in any letter case go to
        // JumpRouter. All other links open externally.
        if (link.contains("linkType") && !link.startsWith("http", true)) {
            // 可通过路由解析的链接
            val params = JumpRouter.parseParams(link)
            JumpRouter.route(context, params, -1)
        } else {
            // 打开外链
            val url = if (!link.startsWith("http")) {
                String.format("http://%s", link)
            } else {
                link
            }

            ExternalLinkOpener.openUri(context, "", Uri.parse(url), -1)
        }
    }
    /**
     * webViewClient
     */
    inner class WebClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
            super.onPageStarted(view, s, bitmap)
        }

        /**
         * Logs the URL of every resource the page loads.
         */
        override fun onLoadResource(view: WebView?, s: String?) {
            super.onLoadResource(view, s)
            LogUtils.log("SUN", "url___1$s")
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            LogUtils.log("SUN", "url___5")
            // 证书出错时交给默认处理，不继续信任
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
            LogUtils.log("SUN", "url___6$s")
            val linkChecker = LinkChecker.get()
            // Returning true stops the web view from loading the URL itself. Returning false lets
            // it load normally.
            if (linkChecker.isHandledLink(s!!)) {
                handleLink(s)
                return true
            } else {
                return false
            }
        }

        override fun onPageFinished(view: WebView?, s: String?) {
            super.onPageFinished(view, s)
            LogUtils.log("SUN", "url___$s")
            view?.getSettings()?.k(true)
            // Runs after the page finishes so every img element already exists. Each image's
            // onclick passes its src to openImage on the bridge.
            view?.loadUrl("javascript:(function(){" +
                        "console.log('123466666');" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "console.log('23444444');" +
                        "for(var i=0;i<objs.length;i++)" +
                        "{console.log('555555');" +
                        "objs[i].setAttribute(\"onclick\",\"window.imagelistener.openImage(this.src)\");" +
                        "console.log('9999999');" +
                        "};}  )()")
        }
    }

    /**
     * WebChromeClient
     */
    inner class ChromeClient : WebChromeClient() {

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return super.onJsAlert(view, url, message, result)
        }

        override fun getVideoLoadingProgressView(): View {
            // The !! requires fullScreenHelper to be non-null when X5 asks for the progress view.
            return fullScreenHelper?.getVideoLoadingProgressView()!!
        }

        override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
            LogUtils.log("x5 onShowCustomView")
            // Does nothing if fullScreenHelper is null.
            fullScreenHelper?.showCustomView(view, callback)
        }

        override fun onHideCustomView() {
            LogUtils.log("x5 onHideCustomView")
            // Does nothing if fullScreenHelper is null, matching onShowCustomView.
            fullScreenHelper?.hideCustomView()
        }
    }
}
