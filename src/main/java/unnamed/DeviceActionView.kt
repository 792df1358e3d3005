/*
 * View contract for showing a device or text and for showing or hiding loading.
 */
package unnamed

import com.rentetia.moduledevices.module.net.Devices

interface DeviceActionView : BaseView3<BoxNetworkPresenter> {

    fun showDevice(devices: Devices)

    fun showText(content: String)

    fun showLoading()

    fun hideLoading()

}
