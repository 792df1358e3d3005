package unnamed

import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo

/**
 * There are two getDeviceInfo overloads: one takes a device and returns nothing, the other takes
 * nothing and returns a device.
 */
interface BlueDeviceView : BaseView2 {

    /**
     * @param boxInfo BlueDeviceInfo
     * @param beforeConnect Boolean, defaults to false
     */
    fun getDeviceInfo(boxInfo: BlueDeviceInfo, beforeConnect: Boolean = false)

    /**
     * 更新设备信息
     * @param infoBean BlueDeviceInfo
     */
    fun onDeviceInfoUpdated(infoBean: BlueDeviceInfo)

    /**
     *获取设备列表
     */
    fun getDeviceList(): ArrayList<BlueDeviceInfo>?

    /**
     * @return 设备信息
     */
    fun getDeviceInfo(): BlueDeviceInfo?
}
