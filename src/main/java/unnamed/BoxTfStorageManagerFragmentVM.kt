/*
 * Loads a box's TF card space through the repository off the main thread and publishes the outcome
 * as LiveData. loading brackets the request. Success stores storageInfo and posts (true, null);
 * failure posts a toast and (false, message). setDeviceInfo starts a load whenever it is given a
 * non-null device.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.HighSpaceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Storage of a box's TF card: setting the device loads its space info; the pair in loadResult is
 * (success, error message as a String or a string resource id).
 */
class BoxTfStorageManagerFragmentVM : ViewModel() {

    private val repository = IotDevicesRepository2()
    private var deviceInfo: DeviceBoxInfoBean? = null
    private var storageInfo: HighSpaceInfo? = null
    private val toastMsg = MutableLiveData2<Any>()
    private val loadResult = MutableLiveData2<Pair<Boolean, Any?>>()
    private val loading = MutableLiveData2<Boolean>()

    fun getDeviceInfo(): DeviceBoxInfoBean? = deviceInfo

    fun setDeviceInfo(info: DeviceBoxInfoBean?) {
        deviceInfo = info
        loadData()
    }

    fun getStorageInfo(): HighSpaceInfo? = storageInfo

    fun getToastMsg(): LiveData<Any> = toastMsg

    fun getLoadResult(): LiveData<Pair<Boolean, Any?>> = loadResult

    fun getLoading(): LiveData<Boolean> = loading

    fun loadData() {
        // Without a device, nothing starts and loading is left as it was.
        val device = deviceInfo ?: return
        loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            // A thrown exception is logged and treated as a null response, so it ends in the
            // failure branch.
            val response = runCatching { repository.getHighSpaceInfo(device) }
                .onFailure { LogUtils.e("BoxTfStorageManagerFragmentVM loadData error: ${it.message}") }
                .getOrNull()
            withContext(Dispatchers.Main) {
                loading.value = false
                val info = response?.result
                // Code 0 with a null result still counts as failure. On failure, storageInfo keeps
                // the last good value, so the page goes on showing it.
                if (response?.code == 0 && info != null) {
                    storageInfo = info
                    loadResult.value = Pair(true, null)
                } else {
                    // A missing or blank message falls back to a string resource id, so msg is
                    // either a String or an Int.
                    val msg: Any = response?.msg?.takeIf { it.isNotBlank() } ?: R.string.error_text_http
                    toastMsg.value = msg
                    loadResult.value = Pair(false, msg)
                }
            }
        }
    }

    override fun onCleared() {
        repository.clearDisposables()
        super.onCleared()
    }
}
