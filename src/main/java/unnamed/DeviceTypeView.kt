package unnamed

import com.rentetia.cloudslice.model.bean.SimpleDeviceTypeEntity

/**
 * View for the device type list, with empty, loading and error states.
 */
interface DeviceTypeView : BaseView3<DeviceStateListener> {

    /**
     * 显示空布局
     */
    fun showEmpty()

    /**
     * 显示加载中
     */
    fun showLoading()

    /**
     * 显示加载错误
     */
    fun showError(msg: Any?)

    /**
     * 显示设备类型列表
     * @param devicesList 设备列表
     * @param haveDevice 是否有设备
     */
    fun showDeviceTypes(devicesList: ArrayList<SimpleDeviceTypeEntity>?, haveDevice: Boolean)
}
