/*
 * Exposes device-list loading and device submission as two hot streams of loading, success and
 * error states for a screen to collect. Each action launches a coroutine in the view model scope.
 * It emits Loading, awaits one repository call, then emits Success with the result for a response
 * with code 0, Error with the message for any other response, and Error with a fixed text for a
 * null response. Thrown exceptions also become Error, and every state is forwarded to the matching
 * shared flow.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.MyDeviceBean
import com.rentetia.cloudslice.model.bean.MyDeviceBeanResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class DeviceListViewModel2 : ViewModel() {

    /**
     * Created on first use, so the API object is only built once a fetch or submit actually runs.
     */
    private val repository by lazy {
        PrinterListApi()
    }

    /**
     * Both flows are created with no replay, so a state emitted while nobody collects is dropped;
     * screens should subscribe before calling fetchDevices or submitDevices.
     */
    private val fetchDevicesFlow = MutableSharedFlow<NetLiveData<List<MyDeviceBeanResult>?>>()
    private val submitDevicesFlow = MutableSharedFlow<NetLiveData<List<MyDeviceBeanResult>?>>()
    /**
     * Read-only views returned by the getters, so outside code can collect states but cannot emit
     * them.
     */
    private val devicesFlow: SharedFlow<NetLiveData<List<MyDeviceBeanResult>?>> = fetchDevicesFlow
    private val submitFlow: SharedFlow<NetLiveData<List<MyDeviceBeanResult>?>> = submitDevicesFlow

    /**
     *  获取我的设备列表
     */
    fun fetchDevices() {
        viewModelScope.launch {
            flow {
                emit(NetLiveData.Loading)

                val fetchResult = repository.fetchPrinters()

                if (fetchResult != null && fetchResult.code == 0) {
                    emit(NetLiveData.Success(fetchResult.result))
                } else if (fetchResult != null) {
                    emit(NetLiveData.Error(Throwable(fetchResult.msg)))
                } else {
                    emit(NetLiveData.Error(Throwable("error")))
                }
            }.catch {
                emit(NetLiveData.Error(it))
            }.collect {
                fetchDevicesFlow.emit(it)
            }
        }
    }

    fun getDevicesFlow(): SharedFlow<NetLiveData<List<MyDeviceBeanResult>?>> {
        return devicesFlow
    }

    fun getSubmitFlow(): SharedFlow<NetLiveData<List<MyDeviceBeanResult>?>> {
        return submitFlow
    }

    /**
     * 提交设备相关信息。
     *
     * @param list 要提交的设备信息列表。
     */
    fun submitDevices(list: List<DeviceTypeInfoBean>) {
        viewModelScope.launch {
            flow {
                emit(NetLiveData.Loading)

                val submitResult = repository.fetchPrintersBy(list.map {
                val seriesId = it.seriesId
                val deviceId = it.id
                // The flag is true only when seriesId equals "4"; any other value, including null,
                // gives false.
                MyDeviceBean(deviceId, "4" == seriesId)
            } )
                if (submitResult != null && submitResult.code == 0) {
                    emit(NetLiveData.Success(submitResult.result))
                }else if (submitResult != null) {
                    emit(NetLiveData.Error(Throwable(submitResult.msg)))
                } else {
                    emit(NetLiveData.Error(Throwable("error")))
                }
            }.catch {
                emit(NetLiveData.Error(it))
            }.collect {
                submitDevicesFlow.emit(it)
            }
        }
    }
}
