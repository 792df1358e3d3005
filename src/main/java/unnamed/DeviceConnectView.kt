package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo

/**
 * The presenter of the page that puts a box on Wi-Fi over Bluetooth: it holds the box being set
 * up and the Wi-Fi list, and sends the chosen network to the box.
 */
interface DeviceConnectView : BaseView2, BasePresenter<MultiItemEntity> {
    fun getDeviceInfo(): BlueDeviceInfo?

    fun onBoxFound()

    fun close()

    fun getListItems(): MutableList<MultiItemEntity>

    fun connectWifi(pswd: String, wifiInfo: WifiCardInfoBean)
}
