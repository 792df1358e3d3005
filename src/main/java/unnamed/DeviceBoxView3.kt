/*
 * Interface for a view that is told whether device box data changed, shown the box info, and given
 * a failure.
 */
package unnamed

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

interface DeviceBoxView3 : BaseMvpView<DeviceInfoView> {
    /**
     * isChange 是否变化了
     */
    fun setChanged(isChange: Boolean)

    /**
     * 显示设备信息
     */
    fun showBoxInfo(info: DeviceBoxInfoBean)

    /**
     * 失败
     */
    fun onFail(msg: Any?)
}
