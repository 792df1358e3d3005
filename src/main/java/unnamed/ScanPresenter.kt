package unnamed

import androidx.lifecycle.DefaultLifecycleObserver

/** The native scan page's presenter: the page type it was opened for and what a scanned text leads to. */
interface ScanPresenter : DefaultLifecycleObserver {
    fun getPageType(): Int

    fun handleScanResult(result: String?)
}
