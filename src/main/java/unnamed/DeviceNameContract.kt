package unnamed

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

/**
 * The presenter of the page that names a box: a new box is added under the name, a known one is
 * renamed.
 */
interface DeviceNameContract : BaseView2 {
    fun addDevice(info: DeviceBoxInfoBean, name: String)

    fun editDevice(info: DeviceBoxInfoBean, name: String)
}
