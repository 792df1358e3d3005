package unnamed

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Presenter side of the QR scan page: takes each scan result and tells which page opened the scan.
 */
interface ScanResultCallback : DefaultLifecycleObserver {
    val pageType: Int

    fun onScanResult(result: String?)
}
