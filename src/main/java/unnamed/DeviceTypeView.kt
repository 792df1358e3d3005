package unnamed

import android.content.Context
import com.rentetia.cloudslice.model.bean.SimpleDeviceTypeEntity

/**
 * View for the device type list, with loading and error states.
 */
interface DeviceTypeView : BaseView3<DeviceStateListener> {

    var presenter: DeviceStateListener

    val hostContext: Context

    /**
     * 显示加载中
     */
    fun showLoadingDialog()

    fun dismissLoadingDialog()

    /**
     * 显示加载错误
     */
    fun showMessage(msg: Any?) = ToastUtils.show(msg)

    /**
     * 显示设备类型列表
     * @param devicesList 设备列表
     * @param haveDevice 是否有设备
     */
    fun showDeviceFilter(devicesList: ArrayList<SimpleDeviceTypeEntity>, haveDevice: Boolean)
}
