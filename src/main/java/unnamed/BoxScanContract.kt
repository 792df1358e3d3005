package unnamed

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * The presenter of the share-code page (BoxScanPresenter): it looks up the scanned share code and
 * reports to its BoxScanView.
 */
interface BoxScanContract : DefaultLifecycleObserver {
    fun getPageType(): Int

    fun updateCode(code: String, pageType: Int)

    fun requestBoxInfo()
}
