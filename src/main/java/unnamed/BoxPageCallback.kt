package unnamed

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

interface BoxPageCallback : BaseView3<DeviceNameContract> {
    fun hideLoading()

    fun clearPending()

    /**
     * msg is Any, so implementations must handle whatever type callers pass.
     */
    fun showTip(msg: Any)

    fun showBoxInfo(boxInfo: DeviceBoxInfoBean?)
}
