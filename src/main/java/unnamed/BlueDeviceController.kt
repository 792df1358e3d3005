/*
 * Declares what a Bluetooth device view exposes: its device info, closing the connection and
 * applying string parameters.
 */
package unnamed

import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo

/**
 * 蓝牙设备通用控制能力接口
 */
interface BlueDeviceController : BaseView2 {

    fun getDevice(): BlueDeviceInfo?

    /**
     * 关闭设备连接
     */
    fun close()

    /**
     * 应用设备参数
     */
    fun applyParams(params: HashMap<String, String>?)
}
