/*
 * Shows a ModelDescFlutterWebView as a Flutter platform view. Once attached, it reads the HTML
 * file named by the "body" creation parameter and sends its text to the web view. It also passes
 * positive content heights to the owner's callback and destroys the web view on dispose.
 */
package unnamed

import android.content.Context
import android.view.View
import com.rentetia.sdprinter.flutter.ModelDescFlutterWebView
import io.flutter.plugin.platform.PlatformView
import java.io.File

class ModelDescWebViewPlatformView(context: Context, id: Int, creationParams: Map<String, Any>?) : PlatformView {

    private val webView: ModelDescFlutterWebView = ModelDescFlutterWebView(context)
    val params = creationParams
    private var heightCallback: ((Int) -> Unit)? = null

    fun setHeightCallback(callback: ((Int) -> Unit)?) {
        this.heightCallback = callback
    }

    override fun getView(): View {
        webView.heightCallback = {
            if (webView.contentHeight > 0) {
                heightCallback?.invoke(webView.contentHeight)
            }
        }
        return webView
    }

    override fun onFlutterViewAttached(flutterView: View) {
        super.onFlutterViewAttached(flutterView)
        val body = params?.get("body").toString()
        val htmlFile = File(body)
        // A missing file sends nothing to the web view.
        if (htmlFile.exists()) {
            val html = htmlFile.readText()
            webView.sendData(html)
        }
    }

    override fun dispose() {
        webView.destroy()
    }
}
