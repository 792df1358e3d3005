package unnamed

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

/**
 * The page that adds a box by its code: the presenter reports the box found, added, or not the
 * user's to add.
 */
interface DeviceAddView : BaseView3<DeviceNameCallback> {
    var presenter: DeviceNameCallback

    fun showMessage(msg: Any)

    fun showLoading()

    fun hideLoading()

    fun onDeviceAdded(box: DeviceBoxInfoBean)

    fun showDeviceInfo(box: DeviceBoxInfoBean)

    fun showNoPermission(box: DeviceBoxInfoBean)
}
