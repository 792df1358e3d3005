/*
 * Loads a device's storage-space figures and exposes them to a bound UI. Setting deviceInfo starts
 * a fetch of HighSpaceInfo through the repository. clearLog and fetchPrintTime send further
 * requests for that same device, and createRecord posts a device id. Each repository request runs
 * on the IO dispatcher and switches to Main before it touches LiveData or the bindable property,
 * so observers only get main-thread updates. loading goes true before each repository launch and
 * back to false in both the success and failure branches. errorMessage may hold either a string
 * resource id or a server message.
 */
package unnamed

import androidx.databinding.Bindable
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.HighSpaceInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

class HighStorageManagerViewModel : ObservableViewModel() {

    private var repository = IotDevicesRepository2()

    private val mutableLoading = MutableLiveData2<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableErrorMessage = MutableLiveData2<Any>()
    val errorMessage: LiveData<Any> = mutableErrorMessage

    /**
     * Pairs a success flag with a payload: (true, "") after a good load, or (false, resource id)
     * only while no info has ever loaded.
     */
    private val mutableResult = MutableLiveData2<Pair<Boolean, Any>>()
    val result: LiveData<Pair<Boolean, Any>> = mutableResult

    private val mutablePrintTime = MutableLiveData2<Long>()
    val printTime: LiveData<Long> = mutablePrintTime

    /**
     * The setter notifies data binding through BR.highSpaceInfo, so bound views redraw whenever
     * the info object is replaced.
     */
    @Bindable
    var highSpaceInfo: HighSpaceInfo? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.highSpaceInfo)
        }

    /**
     * Stays null until createRecord gets code 0 back with a map holding a String "id".
     */
    var recordId: String? = null

    /**
     * Assigning a device, even the same one again, starts a reload through refreshInfo.
     */
    var deviceInfo: DeviceBoxInfoBean? = null
        set(value) {
            field = value
            refreshInfo()
        }

    /**
     * Returns at once for devices whose type equals SliceType.DLP.v, for a null device, or for one
     * whose extra reports offline, so loading is never set in those cases.
     */
    fun refreshInfo() {
        if (deviceInfo?.deviceType?.type == SliceType.DLP.v) return
        // The local copy keeps a stable, smart-cast reference inside the coroutine even if
        // deviceInfo is reassigned meanwhile.
        val data = deviceInfo
        if (data != null && data.extra.isOnLine()) {
            mutableLoading.value = true
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val loadResult = repository.getHighSpaceInfo(data)
                    withContext(Dispatchers.Main) {
                        mutableLoading.value = false
                        val datum = loadResult?.result
                        // Success needs both code 0 and a non-null result; code 0 with a null
                        // result takes the error branch.
                        if (loadResult?.code == 0 && datum != null) {
                            highSpaceInfo = datum
                            mutableResult.value = Pair(true, "")
                        } else {
                            val msg =
                                "HighStorageManagerViewModel refreshInfo  error code:${loadResult?.code} msg:${loadResult?.msg}"
                            LogUtils.e(msg)
                            mutableErrorMessage.value = R.string.error_text_http
                            // A failed refresh after an earlier success only sets errorMessage, so
                            // the screen keeps showing the old figures.
                            if (highSpaceInfo == null) {
                                mutableResult.value = Pair(false, R.string.error_text_http)
                            }
                        }
                    }
                } catch (th: Throwable) {
                    val msg = "HighStorageManagerViewModel refreshInfo  error throwable:${th.message}"
                    LogUtils.e(msg)
                    withContext(Dispatchers.Main) {
                        mutableLoading.value = false
                        mutableErrorMessage.value = R.string.error_text_http
                        if (highSpaceInfo == null) {
                            mutableResult.value = Pair(false, R.string.error_text_http)
                        }
                    }
                }
            }
        }
    }

    fun clearLog() {
        val data = deviceInfo
        if (data != null) {
            mutableLoading.value = true
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val result = repository.cleanSpace(data, 1)
                    withContext(Dispatchers.Main) {
                        mutableLoading.value = false
                        // A successful clean adjusts the local figures without refetching:
                        // usedSize 10 with log 3 becomes usedSize 7 with log 0.
                        if (result?.code == 0) {
                            val info = highSpaceInfo
                            if (info != null) {
                                info.usedSize -= info.log
                                info.log = 0f
                            }
                            // The info is changed in place rather than through the setter, so the
                            // property change must be raised by hand for the binding to update.
                            notifyPropertyChanged(BR.highSpaceInfo)
                        } else {
                            val msg = "HighStorageManagerViewModel clearLog  error code:${result?.code} msg:${result?.msg}"
                            LogUtils.e(msg)
                            // The server message is preferred when present; otherwise a resource
                            // id is posted, so observers must handle both String and Int.
                            mutableErrorMessage.value = result?.msg ?: R.string.error_text_parse_data
                        }
                    }
                } catch (th: Throwable) {
                    val msg = "HighStorageManagerViewModel clearLog  error throwable:${th.message}"
                    LogUtils.e(msg)
                    withContext(Dispatchers.Main) {
                        mutableLoading.value = false
                        mutableErrorMessage.value = R.string.error_text_parse_data
                    }
                }
            }
        }
    }

    fun fetchPrintTime(){
        val data = deviceInfo
        if (data != null && data.extra.isOnLine()) {
            mutableLoading.value = true
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val loadResult = repository.getAllPrintTime(data)
                    withContext(Dispatchers.Main) {
                        mutableLoading.value = false
                        val datum = loadResult?.result
                        if (loadResult?.code == 0 && datum != null) {
                            // A missing key leaves printTime unchanged. A null element maps to 0.
                            // A value that cannot be read as a Long throws and is swallowed below.
                            if (datum.has("allPrintTime")) {
                                try {
                                    val element = datum.get("allPrintTime")
                                    mutablePrintTime.value = element?.asLong ?: 0
                                }catch (th:Throwable){
                                    // An unreadable print time is ignored
                                }
                            }
                        } else {
                            mutableErrorMessage.value = R.string.error_text_http
                        }
                    }
                } catch (th: Throwable) {
                    withContext(Dispatchers.Main) {
                        mutableLoading.value = false
                        mutableErrorMessage.value = R.string.error_text_http
                    }
                }
            }
        }
    }

    fun createRecord(deviceId:String){
        // Does nothing for logged-out users. This call never touches loading or errorMessage; any
        // thrown error goes to RetrofitThrowable.handle through the exception handler.
        if (!LoginManager.instance.isLoggedIn()) return
        val handler = CoroutineExceptionHandler { _, th ->
            RetrofitThrowable.handle(th)
        }
        val reqData = HashMap<String, Any?>()
        reqData["deviceId"] = deviceId
        viewModelScope.launch(handler) {
            val result = ExtendedRetrofitClient.createService(DeviceApi::class.java).createRecord(RequestBodies.toJsonBody(reqData))
            if (result?.code==0){
                // The result is cast to a nullable map. An "id" value that is not a String makes
                // the cast throw, and the handler then receives it.
                val data = result.result as Map<*, *>?
                if (data != null) {
                    data.containsKey("id")
                    recordId = data["id"] as String?
                }
            }
        }
    }

}
