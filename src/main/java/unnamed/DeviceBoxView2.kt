/*
 * Callbacks a presenter uses to show box info, ask the page type and deliver a looked-up RFID code
 * and type.
 */
package unnamed

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

interface DeviceBoxView2 : BaseView2 {
    fun showBoxInfo(boxInfo: DeviceBoxInfoBean)

    fun getPageType(): Int

    /**
     * 查询到指定 code 结果的回调
     */
    fun onCodeLoaded(rfidCode: String, rfidType: Int)
}
