/*
 * Fetches a device's IoT properties and sets one property, posting each outcome to LiveData as
 * NetLiveData. The IoT load runs as an Rx chain whose disposable the repository keeps until
 * onCleared; the property write runs as a coroutine in viewModelScope, which cancels it when the
 * model is cleared.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch

/**
 * The device state that the naming page reads (version and Wi-Fi mode) and the property it can
 * set on the device before saving the name.
 */
class DeviceNameViewModel : ViewModel() {

    private val repository = IotDevicesRepository2()

    private val iotInfo = MutableLiveData<NetLiveData<DevicesIotInfoBean>>()

    private val propertyResult = MutableLiveData<NetLiveData<Any>>()

    fun iotInfoLiveData(): LiveData<NetLiveData<DevicesIotInfoBean>> = iotInfo

    fun propertyResultLiveData(): LiveData<NetLiveData<Any>> = propertyResult

    /** A device that is not an FDM printer answers with no info, posted as an error. */
    fun loadIotInfo(box: DeviceBoxInfoBean) {
        repository.addDisposable(
            repository.getDeviceIotCommonPropertiesNow2(box)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val info = it.result
                    // Success needs both code 0 and a result of the IoT bean type; any other
                    // answer becomes an error carrying the server's code and message.
                    iotInfo.value = if (it.code == 0 && info is DevicesIotInfoBean) NetLiveData.Success(info)
                    else NetLiveData.Error(null, it.code, it.msg)
                }, {
                    iotInfo.value = NetLiveData.Error(it)
                })
        )
    }

    fun setDeviceProperty(boxInfoBean: DeviceBoxInfoBean, key: String, value: Any) {
        // Loading is posted before the launch so the page can show progress at once; the value is
        // set directly, so this must be called on the main thread.
        propertyResult.value = NetLiveData.Loading
        viewModelScope.launch {
            val response = runCatching { repository.setDeviceProperty(boxInfoBean, key, value) }
            // A null response or a non-zero code becomes an error with whatever code and message
            // there are, both null for a null response; a thrown exception becomes an error of its
            // own.
            propertyResult.value = response.fold(
                { if (it != null && it.code == 0) NetLiveData.Success(it.result) else NetLiveData.Error(null, it?.code, it?.msg) },
                { NetLiveData.Error(it) })
        }
    }

    override fun onCleared() {
        repository.clearDisposables()
    }
}
