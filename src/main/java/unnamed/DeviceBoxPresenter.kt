package unnamed

/**
 * Presenter of a device-box page (see DeviceBoxView).
 */
interface DeviceBoxPresenter : BaseView2
