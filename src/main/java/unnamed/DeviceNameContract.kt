package unnamed

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

/**
 * Presenter of the device-name page: adds a new box or renames one under the name typed.
 */
interface DeviceNameContract : BaseView2 {
    fun addDevice(info: DeviceBoxInfoBean, name: String)

    fun editDevice(info: DeviceBoxInfoBean, name: String)

    fun addBox(box: DeviceBoxInfoBean, name: String) = addDevice(box, name)

    fun updateBoxName(info: DeviceBoxInfoBean, name: String) = editDevice(info, name)
}
