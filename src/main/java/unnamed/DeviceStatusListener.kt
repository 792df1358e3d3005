package unnamed

/**
 * context is typed Any, so implementations must cast it to whatever the caller passes.
 */
interface DeviceStatusListener {

    /**
     * Called when the status of a device changes.
     *
     * @param context context
     * @param status device status
     * @param machineStatus machine status
     */
    fun onDeviceStatusChanged(
        context: Any,
        status: Int,
        deviceId: Long,
        nickName: String,
        host: String,
        mac: String,
        machineModel: String,
        machineStatus: Int
    )

    fun onConnect(
        context: Any
    )
}
