/*
 * Hooks a WebView's page and chrome callbacks up to the root controller and the full-screen
 * helper. Page start and finish go to the root, and progress goes to the root until it reaches
 * 100, when the title goes instead. A file chooser request stores its callback and posts a
 * message, and onFilesSelected later returns the picks through that callback.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rentetia.m.h5.full.X5FullScreenHelper

/**
 * A plain page's controller (no JS bridge): tells the root view the title, the progress and the
 * start of loading, asks it to pick files (message 2 images, 3 files) and hands the picks back.
 */
class WebViewControllerImpl(
    private val root: RootViewController<out H5FragmentCallback>,
    private val fullScreenHelper: X5FullScreenHelper,
    webView: WebView
) : X5WebViewController(webView) {
    /**
     * Holds the chooser callback between onShowFileChooser and onFilesSelected; a new request
     * replaces it.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    init {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                root.rootView.onLoadStarted()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                root.dismiss()
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // At 100 the page title is set instead, with an empty string when the view or
                // title is null; a value of 40 gives setProgress(40).
                if (newProgress >= 100) root.setTitle2(view?.title ?: "") else root.setProgress(newProgress)
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                fileCallback = filePathCallback
                val multiple = fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE
                val image = fileChooserParams?.acceptTypes?.firstOrNull()?.contains("image") == true
                // what is 2 for images and 3 for files; arg1 is 9 when several files may be
                // picked, else 1.
                root.mainHandler.sendMessage(Message.obtain(null, if (image) 2 else 3, if (multiple) 9 else 1, 0))
                // Returning true takes charge of the callback, which must then be answered.
                return true
            }

            override fun getVideoLoadingProgressView(): View = fullScreenHelper.createContainerView()

            override fun onShowCustomView(view: View, callback: CustomViewCallback) = fullScreenHelper.enterFullScreen(view, callback)

            override fun onHideCustomView() = fullScreenHelper.exitFullScreen()
        }
    }

    override fun onFilesSelected(fileUris: Array<Uri>?) {
        fileCallback?.onReceiveValue(fileUris)
        // Cleared so each callback is answered once; a null fileUris passes a cancel.
        fileCallback = null
    }
}
