/*
 * Holds the state of a Wi-Fi provisioning screen in LiveData: scanned networks, the configuration
 * result code and an error code. Scanning and configuring go through the LaserBluetoothService
 * singleton. Its callbacks assign LiveData.value, which requires them to run on the main thread.
 * loadDevice registers a device by name through a lazily created repository, and a successful
 * result is stored in DistributionMsgActivity.lastDevice. onCleared clears the repository's
 * disposables.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import com.rentetia.moduledevices.module.bluetooth.LaserBluetoothService
import com.rentetia.moduledevices.module.net.Devices
import com.rentetia.moduledevices.module.net.DistributionMsgActivity

/**
 * 类描述：wifi 分配界面状态管理
 */
class WifiDistributionViewModel : ObservableViewModel() {
    val wifiCards: MutableLiveData<ArrayList<WifiCardInfoBean>> = MutableLiveData()

    val resultCode: MutableLiveData<Int> = MutableLiveData()

    val errorCode: MutableLiveData<Int> = MutableLiveData()

    /**
     * Built on first use; onCleared touches it, so it is created even if loadDevice was never
     * called.
     */
    private val repository: DeviceListRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DeviceListRepository()
    }

    fun loadWifiList() {
        LaserBluetoothService.getInstance().startWifiScan({
            wifiCards.value = it
        }, {
            // Any scan failure is reported as error code 0.
            errorCode.value = 0
        })
    }

    fun connectWifi(pws: String, wifi: WifiCardInfoBean) {
        LaserBluetoothService.getInstance().configureWifi(wifi, pws) {
            resultCode.value = it
        }
    }

    fun loadDevice(name: String?) {
        // A null name does nothing.
        name ?: return
        repository.addDevice(name, DevicesResultCallback())
    }

    class DevicesResultCallback : ResultCallback2<Devices> {
        override fun onSuccess(t: Devices?) {
            // Null results are ignored, and onError is empty, so failures leave lastDevice
            // unchanged.
            t ?: return
            DistributionMsgActivity.lastDevice = t
        }

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {}
    }
    
    override fun onCleared() {
        repository.clearDisposables()
        super.onCleared()
    }

    /**
     * Replaces the list without scanning; like the callbacks, it must be called on the main
     * thread.
     */
    fun setWifiCards(list: ArrayList<WifiCardInfoBean>) {
        wifiCards.value = list
    }
}
