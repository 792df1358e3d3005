/*
 * Holds the on/off state of four AI detection switches for one device box, loads them and a list
 * of detection items from the repository, and writes changes back. initData stores the box, marks
 * the result as Loading, then starts two concurrent IO coroutines: one fetches the item list and
 * one reads the switch properties. Both report on the Main thread through the shared resultLive.
 * The toggle methods only change local LiveData. submitAiTest sends all switches in one request,
 * and updateItem sends one item property; outcomes reach observers through the loading, message
 * and finished event streams.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.AIDetectionItemBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.TBIotPropertyAITestType
import com.rentetia.moduledevices.model.bean.TBIotPropertyBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rentetia.libnet.R as NetR
import com.rentetia.moduledevices.R as DevicesR

class DeviceAiViewModel : ObservableViewModel() {
    /**
     * All four switches start false and are only ever assigned booleans, which the `!!` in the
     * toggle methods relies on.
     */
    val aiTest = MutableLiveData(false)
    val firstFault = MutableLiveData(false)
    val selfTest = MutableLiveData(false)
    val faultStop = MutableLiveData(false)
    private var boxInfo: DeviceBoxInfoBean? = null
    /**
     * Stays null unless the list request succeeds with zero codes at both levels and a non-empty
     * list.
     */
    var detectionItems: ArrayList<AIDetectionItemBean>? = null
    private val repository = IotDevicesRepository2()

    /**
     * When true, submitAiTest sends the first-fault switch in the hide-first slot; otherwise that
     * slot is null.
     */
    val hideFirstStatus = MutableLiveData(false)

    //判断是否有摄像头
    private fun hasCameraVideo(): Boolean {
        // Yields false if the box, its extra data or its common property is missing.
        return boxInfo?.extra?.getCommonProperty()?.hasVideo() == true
    }

    private val loadingLive = MutableEventLiveData<Boolean>()
    val loadingState: EventLiveData<Boolean> = loadingLive
    private val resultLive = MutableEventLiveData<NetLiveData<SimpleResponseBean<*>>>()
    val resultState: EventLiveData<NetLiveData<SimpleResponseBean<*>>> = resultLive
    private val messageLive = MutableEventLiveData<Any>()
    val messageState: EventLiveData<Any> = messageLive
    private val updateTrigger = MutableEventLiveData<Any>()
    val updateTriggers: EventLiveData<Any> = updateTrigger

    //设置属性结束后的通知
    private val finishedSignal = MutableEventLiveData<Boolean>()
    val finishedSignals: EventLiveData<Boolean> = finishedSignal

    /**
     * Failures here only turn resultLive into Error when it is not already Success, so they never
     * hide a list that loaded.
     */
    private fun loadDetectionStates(boxInfo: DeviceBoxInfoBean) {
        hideFirstStatus.value = boxInfo.hideFirstStatus()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result: ArrayList<TBIotPropertyBean>? = repository.getAiTestProperties(boxInfo)
                withContext(Dispatchers.Main) {
                    if (result != null) {
                        for (property in result) {
                            // Properties are matched by key against the enum index, and only a
                            // value of exactly 1.0 turns a switch on. A value that is not a Double
                            // throws, which lands in the catch below.
                            if (property.key == TBIotPropertyAITestType.AI_TEST.index) {
                                aiTest.value = (property.value as Double) == 1.0
                            }
                            if (property.key == TBIotPropertyAITestType.AI_FAULT_STOP.index) {
                                //故障停机
                                faultStop.value = (property.value as Double) == 1.0
                            }
                            if (property.key == TBIotPropertyAITestType.AI_FIRST_FAULT.index) {
                                firstFault.value = (property.value as Double) == 1.0
                            }
                            if (property.key == TBIotPropertyAITestType.AI_SELF_TEST.index) {
                                selfTest.value = (property.value as Double) == 1.0
                            }
                        }
                        // Builds a Success with result true so observers see a loaded screen even
                        // if the list request failed. It is skipped when the list already set
                        // Success, and only this path calls notifyChange.
                        if (resultLive.value !is NetLiveData.Success) {
                            val result2 = SimpleResponseBean<Any>()
                            result2.result = true
                            resultLive.value = NetLiveData.Success(result2)
                            notifyChange()
                        }
                    } else {
                        if (resultLive.value !is NetLiveData.Success) {
                            resultLive.value = NetLiveData.Error(null)
                            messageLive.value = NetR.string.error_text_http
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    if (resultLive.value !is NetLiveData.Success) {
                        resultLive.value = NetLiveData.Error(null)
                        messageLive.value = NetR.string.error_text_http
                    }
                }
            }
        }
    }

    /**
     * A null box clears the stored box and starts nothing, so later updateItem calls do nothing.
     */
    fun initData(boxInfo: DeviceBoxInfoBean?) {
        this.boxInfo = boxInfo
        if (boxInfo != null) {
            resultLive.value = NetLiveData.Loading
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val response: SimpleResponseBean<SimpleResponseBean<ArrayList<AIDetectionItemBean>>>? =
                        repository.getAiSettingList(boxInfo)
                    withContext(Dispatchers.Main) {
                        // A non-zero code or an empty list leaves resultLive unchanged, so it
                        // stays Loading unless loadDetectionStates replaces it.
                        if (response != null && response.code == 0 && response.result?.code == 0 && response.result?.result?.isEmpty() == false) {
                            detectionItems = response.result?.result
                            resultLive.value = NetLiveData.Success(response)
                        }
                    }
                } catch (e: Throwable) {
                    // Errors here are only logged; no message is shown and resultLive is not
                    // touched.
                    LogUtils.e("DeviceAiViewModel initData error:" + e.message)
                }
            }


            // Runs alongside the list request, so either coroutine may write resultLive first. The
            // list's Success write is unguarded and can replace an earlier Error.
            loadDetectionStates(boxInfo)
        }
    }

    fun updateItem(item: AIDetectionItemBean, value: Any, sucNotify: Boolean = false) {
        boxInfo?.let {
            loadingLive.value = true
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val response =
                        repository.setDeviceProperty(it, item.key, value)
                    withContext(Dispatchers.Main) {
                        loadingLive.value = false
                        if (response != null && response.code == 0 && response.result?.code == 0) {
                            // The item keeps its old value unless both response codes are zero.
                            item.value = value.toString()
                            // Success raises finishedSignal only when the caller asks, but
                            // failures always raise it so the caller can undo its UI.
                            if (sucNotify) {
                                finishedSignal.value = true
                            }

                        } else {
                            finishedSignal.value = true
                            // Uses the inner message when the inner code is non-zero or missing
                            // (missing counts as -1), otherwise the outer message, and falls back
                            // to the parse-error string. Example: outer code 0, inner code 5 with
                            // msg "x" shows "x".
                            messageLive.value =
                                (if (response?.result?.code ?: -1 != 0) response?.result?.msg else response?.msg)
                                    ?: NetR.string.error_text_parse_data
                        }
                    }
                } catch (e: Throwable) {
                    withContext(Dispatchers.Main) {
                        finishedSignal.value = true
                        loadingLive.value = false
                        messageLive.value = NetR.string.error_text_parse_data
                    }
                }
            }
        }

    }

    fun submitAiTest(boxInfo: DeviceBoxInfoBean?) {
        // Replaces the stored box even when the argument is null, which also stops later
        // updateItem calls.
        this.boxInfo = boxInfo
        boxInfo?.let {
            loadingLive.value = true
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    //处理开关值
                    val statusAiTest = if (aiTest.value == true) 1 else 0
                    val statusFirstFault = if (firstFault.value == true) 1 else 0
                    val statusFaultStop = if (faultStop.value == true) 1 else 0
                    val statusSelfTest = if (selfTest.value == true) 1 else 0
                    // Example: hideFirstStatus true and firstFault on sends 1 for this slot. With
                    // hideFirstStatus false it sends null, and the first-fault switch is not sent
                    // at all.
                    val statusHideFirst = if (hideFirstStatus.value == true) statusFirstFault  else  null
                    // Arguments go in the order aiTest, faultStop, hide-first, selfTest.
                    val response = repository.setAiTest(
                        boxInfo,
                        statusAiTest,
                        statusFaultStop,
                        statusHideFirst,
                        statusSelfTest
                    )
                    withContext(Dispatchers.Main) {
                        loadingLive.value = false
                        // Only the outer code is checked here, unlike updateItem.
                        if (response != null && response.code == 0) {
                            messageLive.value = DevicesR.string.m_devices_ai_state_tip
                        } else {
                            messageLive.value = response?.msg ?: NetR.string.error_text_parse_data
                        }
                    }
                } catch (e: Throwable) {
                    withContext(Dispatchers.Main) {
                        loadingLive.value = false
                        messageLive.value = NetR.string.error_text_parse_data
                    }
                }
            }
        }
    }

    fun toggleAiTest() {
        // Turning the switch off is always allowed; turning it on needs a camera with video.
        if (!hasCameraVideo() && aiTest.value != true) {
            messageLive.value = R.string.m_devices_text_open_camera_fail_3
            return
        }
        aiTest.value = !aiTest.value!!
        // The 0 only fires the event; toggled values stay local until submitAiTest sends them.
        updateTrigger.value = 0
        notifyChange()

    }

    fun toggleSelfTest() {
        // Same as toggleAiTest but with no camera check.
        selfTest.value = !selfTest.value!!
        updateTrigger.value = 0
        notifyChange()

    }

    fun toggleFirstFault() {
        firstFault.value = !firstFault.value!!
        updateTrigger.value = 0
        notifyChange()

    }

    fun toggleFaultStop() {
        faultStop.value = !faultStop.value!!
        updateTrigger.value = 0
        notifyChange()

    }
}
