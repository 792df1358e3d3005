/*
 * View contract driven by a DeviceBoxPresenter: box info, loading toggles, an optional code URL
 * and errors of any type.
 */
package unnamed

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

/**
 * 设备配置视图接口
 *
 */
interface DeviceBoxView : BaseView3<DeviceBoxPresenter> {

    fun onRefresh()

    fun showBoxInfo(boxInfo: DeviceBoxInfoBean)

    fun showLoading()

    fun hideLoading()

    fun showCode(codeUrl: String?)

    fun showError(msg: Any?)


}
