package unnamed

/** The host of the scan page: it gets each scanned text, or hears that scanning cannot start. */
interface ScanEventListener {
    fun onScanStepResult(s: String?)

    fun onScanHelloError()
}
