package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.moduledevices.module.net.AddDevicesBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The device types that can be added (AddDevicesActivity), loaded once from [DeviceListRepository]
 * (the server's list, else the cached one).
 */
class AddDevicesViewModel : ViewModel() {

    /** The laser engravers' group title. */
    var title: String? = null

    private val devices = MutableStateFlow<NetLiveData<AddDevicesBean>>(NetLiveData.Loading)
    val netData: StateFlow<NetLiveData<AddDevicesBean>> = devices

    private val repository = DeviceListRepository()

    init {
        viewModelScope.launch(Dispatchers.Main) {
            devices.value = try {
                NetLiveData.Success(repository.fetchDeviceListSuspend(title))
            } catch (e: Exception) {
                NetLiveData.Error(e)
            }
        }
    }

    override fun onCleared() {
        repository.clearDisposables()
        super.onCleared()
    }
}
