package unnamed

/**
 * Presenter of the box network page: finds the device that the box reports by name.
 */
interface BoxNetworkPresenter : BaseView2 {
    fun fetchDeviceByName(name: String)
}
