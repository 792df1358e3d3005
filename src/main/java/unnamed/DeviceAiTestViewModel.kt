/*
 * Holds four AI switches as LiveData, loads them from device properties and writes them back to
 * the device. refreshStatus fetches the properties on the IO dispatcher, then sets each switch on
 * the main thread, treating a value of exactly 1.0 as true. The toggle methods flip one switch,
 * emit refreshTrigger and call notifyChange. startAiTest sends every switch as 1 or 0. Each
 * request raises loading first, then clears it and, except for a null property list, posts a
 * toast.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.AiTest
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.TBIotPropertyAITestType
import com.rentetia.moduledevices.model.bean.TBIotPropertyBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

class DeviceAiTestViewModel : ObservableViewModel() {
    /**
     * Set only by startAiTest, even when the argument is null; hasVideo reads it and returns false
     * until it has been set.
     */
    private var deviceBoxInfo: DeviceBoxInfoBean? = null
    // 开启关闭ai监测
    val aiTestRunning: MutableLiveData<Boolean> = MutableLiveData(false)

    // AI 首次故障报警
    val aiFirstFault: MutableLiveData<Boolean> = MutableLiveData(false)

    // AI 自检
    val aiSelfTest: MutableLiveData<Boolean> = MutableLiveData(false)

    // AI 故障即停
    val aiFaultStop: MutableLiveData<Boolean> = MutableLiveData(false)

    // 设备请求类
    private val repository = IotDevicesRepository2()

    /**
     * Taken from the box in refreshStatus; startAiTest sends the first-fault flag only while this
     * is true and sends null otherwise.
     */
    val hideFirstStatus = MutableLiveData(false)

    /**
     * 加载中
     */
    private val loadingEvent = MutableLiveData2<Boolean>()
    val loading: LiveData<Boolean> = loadingEvent

    /**
     * 提示消息
     */
    private val toastEvent = MutableLiveData2<Any>()
    val toast: LiveData<Any> = toastEvent

    /**
     * Emitted with 0 after every toggle; observers use the event itself, not its value.
     */
    private val refreshEvent = MutableLiveData2<Any>()
    val refreshTrigger: LiveData<Any> = refreshEvent


    /**
     * With a null box nothing is sent, but the stored box is still cleared. Example: only
     * aiTestRunning true gives enableAITest 1 and every other flag 0.
     */
    fun startAiTest(boxInfo: DeviceBoxInfoBean?) {
        this.deviceBoxInfo = boxInfo
        boxInfo?.let { box ->
            loadingEvent.value = true
            viewModelScope.launch(Dispatchers.IO) {
                runCatching {
                    // A null LiveData value counts as 0, the same as false.
                    val aiTest = if (aiTestRunning.value == true) 1 else 0
                    val aiFirstFault = if (aiFirstFault.value == true) 1 else 0
                    val aiFaultStop = if (aiFaultStop.value == true) 1 else 0
                    val aiSelfTest = if (aiSelfTest.value == true) 1 else 0
                    val response: SimpleResponseBean<AiTest>? = repository.setAiTest(
                        boxInfoBean = box,
                        enableAITest = aiTest,
                        enableFaultStop = aiFaultStop,
                        firstFaultReminder = if (hideFirstStatus.value == true) aiFirstFault else null,
                        enableSelfTest = aiSelfTest
                    )
                    withContext(Dispatchers.Main) {
                        loadingEvent.value = false
                        // Code 0 means success. Otherwise the toast holds the server's message
                        // string or a string resource id, which is why the toast type is Any.
                        if (response != null && response.code == 0) {
                            toastEvent.value = com.rentetia.moduledevices.R.string.m_devices_ai_state_tip
                        } else {
                            toastEvent.value = response?.msg ?: com.rentetia.libnet.R.string.error_text_parse_data
                        }
                    }
                }.onFailure {
                    // Reached when anything inside runCatching throws, including the repository
                    // call.
                    withContext(Dispatchers.Main) {
                        loadingEvent.value = false
                        toastEvent.value = com.rentetia.libnet.R.string.error_text_parse_data
                    }
                }
            }
        }
    }

    fun toggleAiTest() {
        // Only switching on needs video. Switching off is always allowed.
        if (!hasVideo() && aiTestRunning.value != true) {
            toastEvent.value = R.string.m_devices_text_open_camera_fail_3
            return
        }
        // The non-null assertion relies on the initial false values, since this class never stores
        // null in the switches.
        aiTestRunning.value = aiTestRunning.value!!.not()
        refreshEvent.value = 0
        notifyChange()
    }
    fun toggleAiSelfTest() {
        aiSelfTest.value = aiSelfTest.value!!.not()
        refreshEvent.value = 0
        notifyChange()
    }
    fun toggleAiFirstFault() {
        aiFirstFault.value = aiFirstFault.value!!.not()
        refreshEvent.value = 0
        notifyChange()
    }
    fun toggleAiFaultStop() {
        aiFaultStop.value = aiFaultStop.value!!.not()
        refreshEvent.value = 0
        notifyChange()
    }

    fun hasVideo(): Boolean {
        // Each step of the chain may be null, and any null gives false.
        return deviceBoxInfo?.extra?.getCommonProperty()?.hasVideo() ?: false
    }

    fun refreshStatus(boxInfo: DeviceBoxInfoBean?) {
        boxInfo?.let { box ->
            hideFirstStatus.value = box.hideFirstStatus()
            loadingEvent.value = true
            viewModelScope.launch(Dispatchers.IO) {
                runCatching {
                    // A null result only clears loading and returns, so the switches stay as they
                    // were and no toast appears.
                    val data: ArrayList<TBIotPropertyBean> = repository.getAiTestProperties(boxInfoBean = box) ?: run {
                        withContext(Dispatchers.Main) { loadingEvent.value = false }
                        return@runCatching
                    }
                    withContext(Dispatchers.Main) {
                        data.forEach { current ->
                            if (current.key == TBIotPropertyAITestType.AI_TEST.index) {
                                // A non-Double value throws a ClassCastException, which is handled
                                // by onFailure. Switches already set from earlier entries keep
                                // their new values. Keys that match no type are ignored.
                                aiTestRunning.value = (current.value as Double) == 1.0
                            }
                            if (current.key == TBIotPropertyAITestType.AI_FAULT_STOP.index) {
                                aiFaultStop.value = (current.value as Double) == 1.0
                            }
                            if (current.key == TBIotPropertyAITestType.AI_FIRST_FAULT.index) {
                                aiFirstFault.value = (current.value as Double) == 1.0
                            }
                            if (current.key == TBIotPropertyAITestType.AI_SELF_TEST.index) {
                                aiSelfTest.value = (current.value as Double) == 1.0
                            }
                        }
                        loadingEvent.value = false
                        notifyChange()
                    }
                }.onFailure {
                    it.printStackTrace()
                    withContext(Dispatchers.Main) {
                        loadingEvent.value = false
                        toastEvent.value = com.rentetia.libnet.R.string.error_text_http
                    }
                }
            }
        }
    }
}
