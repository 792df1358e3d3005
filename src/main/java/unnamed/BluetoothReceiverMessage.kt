package unnamed

/**
 * What BluetoothReceiver reports to the scanning page: each named device found, and the end of
 * discovery.
 */
interface BluetoothReceiverMessage {
    fun onDeviceFound(name: String, address: String)

    fun onDiscoveryFinished()
}
