package unnamed

/**
 * The list of Bluetooth boxes found by a scan, driven by BlueScanPresenter: it connects the box
 * the user picks and reports the outcome.
 */
interface BlueScanListView : BaseView3<BlueDeviceView> {
    fun hideLoading()

    fun showMessage(msg: Any)

    /** The boxes' details arrived from the server. */
    fun updateDeviceList()

    /** The picked box answered over Bluetooth and can be set up: over its cable when wired, else over Wi-Fi. */
    fun showConnectSuccess(wired: Boolean)

    fun showConnectFail()
}
