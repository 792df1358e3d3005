package unnamed

import android.net.Uri
import com.rentetia.scan.scan.ScanView

/**
 * Sends a scanned text where the page type wants it: type 5 (device code for the caller) and 8
 * (raw text) hand it back; 1 and 7 (add device) take a share link or a device code; the other
 * types also take web-login codes, links the app opens itself and web pages. An empty scan rescans.
 */
class PageTypeHelper(private val view: ScanView, private val pageType: Int) : ScanPresenter {

    override fun getPageType(): Int = pageType

    override fun handleScanResult(result: String?) {
        if (result.isNullOrEmpty()) {
            view.rescanCode()
            return
        }
        val uri = if (result.startsWith("http", true)) Uri.parse(result) else null
        // A share link (type 26) carries the device share code.
        val shareCode = uri?.takeIf { it.getQueryParameter("type") == "26" }?.getQueryParameter("code")
        when (pageType) {
            5 -> view.onDeviceCodeScanned(result)
            8 -> view.returnResult(result)
            1, 7 -> if (shareCode != null) view.showQrcodeBox(shareCode) else view.showDeviceBox(result)
            else -> {
                val identical = uri?.takeIf { it.path?.endsWith("scan-code", true) == true }?.getQueryParameter("i")
                when {
                    !identical.isNullOrEmpty() -> view.showScanLogin(identical)
                    shareCode != null -> view.showQrcodeBox(shareCode)
                    view.handleScanResultUri(result) -> Unit
                    uri != null -> view.showScanResult(result)
                    else -> view.showDeviceBox(result)
                }
            }
        }
    }
}
