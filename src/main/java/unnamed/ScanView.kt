package unnamed

import android.content.Context
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

/**
 * The device-code scan result page, as DeviceBoxScanPresenter drives it.
 */
interface ScanView {
    var presenter: DeviceBoxView2

    fun showLoading()

    fun hideLoading()

    /** The code belongs to the other server region; zh names the Chinese one. */
    fun showEnvError(zh: Boolean)

    /** The code is not a device code. */
    fun showErrorScanDialog()

    fun onBoxInfoLoaded(box: DeviceBoxInfoBean)

    fun showMessage(message: Any)

    fun getViewContext(): Context

    fun navigateToPrintHome(box: DeviceBoxInfoBean)

    fun navigateToBoxNet(box: DeviceBoxInfoBean)

    fun navigateToAddDevice(box: DeviceBoxInfoBean)

    fun routeToAddDevices(box: DeviceBoxInfoBean)

    /** Scans again after a short wait. */
    fun scheduleReScan()
}
