package unnamed

/**
 * The presenter of the G-code storage page's printer filter: started with its page, it loads the
 * printer types and is told whether the user has a printer to filter by.
 */
interface DeviceStateListener : BaseView2 {
    fun updateDeviceState(haveDevice: Boolean)
}
