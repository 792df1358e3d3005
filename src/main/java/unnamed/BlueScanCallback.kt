package unnamed

import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo

/**
 * The host of the Bluetooth scan pages: the scanning page reports found devices and a failed scan,
 * the error and list pages ask for a new scan.
 */
interface BlueScanCallback {
    fun onDeviceFound(info: BlueDeviceInfo)

    fun onScanFailed()

    fun onRescan()

    /** Hosts without a refresh action ignore it. */
    fun refreshScan() {}

    /** Hosts that keep scanning while the list shows ignore it. */
    fun stopScan() {}
}
