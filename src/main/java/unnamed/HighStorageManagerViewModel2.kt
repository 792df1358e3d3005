/*
 * Loads high-space info for the device box assigned to deviceBoxInfo and publishes loading, error
 * text and first-load outcome as LiveData. Assigning a device calls refreshInfo, which runs the
 * repository call on the IO dispatcher and then updates state on Main. Success stores the payload
 * in highSpaceInfo, whose setter notifies bound views.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.HighSpaceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

class HighStorageManagerViewModel2 : ObservableViewModel() {

    private var repository = IotDevicesRepository2()

    /**提供数据的设备*/
    var deviceBoxInfo: DeviceBoxInfoBean? = null
        set(value) {
            field = value
            refreshInfo()
        }

    /**更新数据*/
    fun refreshInfo() {
        // With no device set the call returns at once and loading is left unchanged.
        val deviceBoxInfo = deviceBoxInfo ?: return

        mutableLoading.value = true
        // Every path through this coroutine sets loading back to false on Main.
        viewModelScope.launch(Dispatchers.IO) {

            val response: SimpleResponseBean<HighSpaceInfo>?
            try {
                response = repository.getHighSpaceInfo(deviceBoxInfo)
                withContext(Dispatchers.Main) {
                    mutableLoading.value = false
                    // Success needs code 0 and a non-null result; a null response counts as
                    // failure.
                    val successCode = response?.code == 0
                    if (successCode && response.result != null) {
                        mutableResult.value = Pair(true, "")
                        highSpaceInfo = response.result
                    } else {
                        LogUtils.e("HighStorageManagerViewModel refreshInfo  error code:${response?.code} msg:${response?.msg}")
                        mutableErrorText.value = R.string.error_text_http
                        // result reports failure only while no data has been loaded; once
                        // highSpaceInfo is set, later failures change only errorText.
                        if (highSpaceInfo == null) {
                            mutableResult.value = Pair(false, R.string.error_text_http)
                        }
                    }
                }

            } catch (e: Throwable) {
                // Any throwable from the request or from the Main-thread handling ends here and is
                // reported like an error code.
                LogUtils.e("HighStorageManagerViewModel refreshInfo  error throwable:${e.message}")
                withContext(Dispatchers.Main) {
                    mutableLoading.value = false
                    mutableErrorText.value = R.string.error_text_http
                    if (highSpaceInfo == null) {
                        mutableResult.value = Pair(false, R.string.error_text_http)
                    }
                }
            }
        }
    }

    /**加载状态*/
    private val mutableLoading = MutableLiveData2<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    /**错误文案*/
    private val mutableErrorText = MutableLiveData2<Any>()
    val errorText: LiveData<Any> = mutableErrorText

    /**初始页面的第一次请求结果*/
    private val mutableResult = MutableLiveData2<Pair<Boolean, Any>>()
    val result: LiveData<Pair<Boolean, Any>> = mutableResult

    /**高空间数据*/
    var highSpaceInfo: HighSpaceInfo? = null
        set(highSpaceInfo) {
            field = highSpaceInfo
            // Setting the data also notifies data binding listeners.
            notifyPropertyChanged(BR.fId)
        }


}
