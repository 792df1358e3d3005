/*
 * Backs a settings screen for a CFS unit: it polls the unit's current settings from a repository
 * and sends single-option changes and a batch save back, reporting every outcome through LiveData.
 * The polling coroutine keeps cfsSettingValue as the last good snapshot. When a toggle request
 * fails, the toggle methods flip that snapshot's field back and republish it, so the switch
 * reverts, and they also post an error code. Requests run on Dispatchers.IO, and every LiveData
 * write is moved to Main with withContext. Each public method returns at once when boxInfo is
 * null.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.base.ToastMsg
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.print.videodelay.CFSSettingBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CfsSettingViewModel: ViewModel() {

    /**
     * One repository instance serves every request made by this ViewModel.
     */
    private var repository = IotDevicesRepository2()

    /**
     * Receives poll results and also the reverted snapshots posted by the toggle methods, so
     * observers of cfsSetting see both.
     */
    private val mutableCfsSetting = MutableLiveData<NetLiveData<CFSSettingBean?>?>()
    val cfsSetting: LiveData<NetLiveData<CFSSettingBean?>?> = mutableCfsSetting

    /**
     * Last bean from a poll with code 0. Only pollCfsSetting replaces it, while the toggles change
     * its fields in place on failure. While it is still null, the rollback assignments are skipped
     * and Success(null) is posted.
     */
    private var cfsSettingValue: CFSSettingBean? = null

    /**
     * Codes are posted as strings: the response code when there is one, "-1" for a null response,
     * and "-501" when the request throws.
     */
    private val mutableErrorCode = MutableLiveData<String>()
    val errorCode: LiveData<String> = mutableErrorCode

    /**
     * Holds a string resource id for the specific rejection reasons of cutFilament.
     */
    private val mutableResultId = MutableLiveData<Int?>()
    val resultId: LiveData<Int?> = mutableResultId

    private val mutableToast = MutableLiveData<ToastMsg>()
    val toast: LiveData<ToastMsg> = mutableToast

    /**
     * Moves from Loading to either Success with the submitted map or Error, for updateCfsSettings
     * only.
     */
    private val mutableSaveResult = MutableLiveData<NetLiveData<HashMap<String, Any>?>?>()
    val saveResult: LiveData<NetLiveData<HashMap<String, Any>?>?> = mutableSaveResult

    /**
     * Polls the CFS settings every 3 seconds while the scope is active.
     */
    fun pollCfsSetting(boxInfo: DeviceBoxInfoBean?) {
        boxInfo?:return
        viewModelScope.launch(Dispatchers.IO) {
            // The loop ends when viewModelScope is cancelled. Both isActive and delay observe that
            // cancellation.
            while (isActive){
                try {
                    val result = repository.getCfsSetting(boxInfo)
                    withContext(Dispatchers.Main){
                        // Only code 0 counts as success. A null response still produces Error,
                        // with a null code and a null message.
                        if (result != null && result.code == 0){
                            cfsSettingValue = result.result
                            mutableCfsSetting.value = NetLiveData.Success(result.result)
                        }else{
                            mutableCfsSetting.value = NetLiveData.Error(null,result?.code,result?.msg)
                        }
                    }
                }catch (e:Throwable){
                    e.printStackTrace()
                    withContext(Dispatchers.Main){
                        // A thrown request posts Error with code 0 and an empty message, and the
                        // loop carries on after the delay instead of stopping.
                        mutableCfsSetting.value = NetLiveData.Error(e,0,"")
                    }
                }
                // The delay follows each attempt, so polls are spaced by the request time plus
                // 3000 ms. For example, a 500 ms request gives about 3.5 s between starts.
                delay(3000L)
            }
        }
    }

    /**
     * 自动送丝
     */
    fun updateAutoFeed(boxInfo: DeviceBoxInfoBean?, isCheck: Boolean) {
        boxInfo?:return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The checkbox state is sent as 1 when checked and 0 when unchecked.
                val result = repository.setCfsAutoFeed(boxInfo, if (isCheck) 1 else 0)
                withContext(Dispatchers.Main){
                    // Nothing is posted on success, because the switch already shows the new state
                    // and later polls carry it.
                    if (result != null && result.code == 0){ }else{
                        // The rollback stores the opposite of what was sent. With isCheck true, 1
                        // is sent and 0 is restored. Republishing the same bean makes observers
                        // redraw the switch in its old position.
                        cfsSettingValue?.cAutoFeed = if (isCheck) 0 else 1
                        mutableCfsSetting.value = NetLiveData.Success(cfsSettingValue)
                        // For example, code 7 posts "7", while a null response posts "-1".
                        val error = result?.code?.toString()?:"-1"
                        mutableErrorCode.value = error
                    }
                }
            }catch (e:Throwable){
                e.printStackTrace()
                withContext(Dispatchers.Main){
                    cfsSettingValue?.cAutoFeed = if (isCheck) 0 else 1
                    mutableCfsSetting.value = NetLiveData.Success(cfsSettingValue)
                    // A thrown request gets the same rollback as a rejected one, but with the
                    // fixed code "-501".
                    mutableErrorCode.value = "-501"
                }
            }
        }
    }

    /**
     * 自动回料
     */
    fun updateAutoRefill(boxInfo: DeviceBoxInfoBean?, isCheck: Boolean) {
        boxInfo?:return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = repository.setAutoRefill(boxInfo, if (isCheck) 1 else 0)
                withContext(Dispatchers.Main){
                    if (result != null && result.code == 0){ }else{
                        // This is the same rollback as in updateAutoFeed, applied to autoRefill.
                        cfsSettingValue?.autoRefill = if (isCheck) 0 else 1
                        mutableCfsSetting.value = NetLiveData.Success(cfsSettingValue)
                        val error = result?.code?.toString()?:"-1"
                        mutableErrorCode.value = error
                    }
                }
            }catch (e:Throwable){
                e.printStackTrace()
                withContext(Dispatchers.Main){
                    cfsSettingValue?.autoRefill = if (isCheck) 0 else 1
                    mutableCfsSetting.value = NetLiveData.Success(cfsSettingValue)
                    mutableErrorCode.value = "-501"
                }
            }
        }
    }

    /**
     * Sends the ignore-colour-to-refill flag using the same steps as updateAutoFeed: 1 or 0 is
     * sent, nothing happens on success, and on failure the field is rolled back and an error code
     * is posted.
     */
    fun updateIgnoreColorToRefill(boxInfo: DeviceBoxInfoBean?, isCheck: Boolean) {
        boxInfo?:return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = repository.setIgnoreColorToRefill(boxInfo, if (isCheck) 1 else 0)
                withContext(Dispatchers.Main){
                    if (result != null && result.code == 0){ }else{
                        cfsSettingValue?.ignoreColorToRefill = if (isCheck) 0 else 1
                        mutableCfsSetting.value = NetLiveData.Success(cfsSettingValue)
                        val error = result?.code?.toString()?:"-1"
                        mutableErrorCode.value = error
                    }
                }
            }catch (e:Throwable){
                e.printStackTrace()
                withContext(Dispatchers.Main){
                    cfsSettingValue?.ignoreColorToRefill = if (isCheck) 0 else 1
                    mutableCfsSetting.value = NetLiveData.Success(cfsSettingValue)
                    mutableErrorCode.value = "-501"
                }
            }
        }
    }

    /**
     * 切刀
     */
    fun cutFilament(boxInfo: DeviceBoxInfoBean?) {
        boxInfo?:return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = repository.replaceCutter(boxInfo)
                withContext(Dispatchers.Main){
                    // This request sends no value and changes no cached field, so its outcomes are
                    // messages only: a toast on success.
                    if (result != null && result.code == 0){
                        mutableToast.value = ToastMsg(R.string.m_devices_cfs_rep_cutter_successful)
                    }else{
                        // Codes 1 to 4 each select their own string resource through resultId. Any
                        // other code, or a null response reported as "-1", goes to errorCode
                        // instead.
                        when(result?.code){
                            1 -> {
                                mutableResultId.value = R.string.ExtOrRetProcess
                            }
                            2 -> {
                                mutableResultId.value = R.string.WarningInPrintting
                            }
                            3 -> {
                                mutableResultId.value = R.string.PausePrintTip
                            }
                            4 -> {
                                mutableResultId.value = R.string.TeflonTubeConsumableReturnRetry
                            }
                            else -> {
                                val error = result?.code?.toString()?:"-1"
                                mutableErrorCode.value = error
                            }
                        }
                    }
                }
            }catch (e:Throwable){
                e.printStackTrace()
                withContext(Dispatchers.Main){
                    // An exception only posts "-501" and leaves resultId untouched.
                    mutableErrorCode.value = "-501"
                }
            }
        }
    }

    /**
     * 自检
     */
    fun updateSelfTest(boxInfo: DeviceBoxInfoBean?, isCheck: Boolean) {
        boxInfo?:return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = repository.setCfsSelfTest(boxInfo, if (isCheck) 1 else 0)
                withContext(Dispatchers.Main){
                    if (result != null && result.code == 0){ }else{
                        // This is the same rollback as in updateAutoFeed, applied to cSelfTest.
                        cfsSettingValue?.cSelfTest = if (isCheck) 0 else 1
                        mutableCfsSetting.value = NetLiveData.Success(cfsSettingValue)
                        val error = result?.code?.toString()?:"-1"
                        mutableErrorCode.value = error
                    }
                }
            }catch (e:Throwable){
                e.printStackTrace()
                withContext(Dispatchers.Main){
                    cfsSettingValue?.cSelfTest = if (isCheck) 0 else 1
                    mutableCfsSetting.value = NetLiveData.Success(cfsSettingValue)
                    mutableErrorCode.value = "-501"
                }
            }
        }
    }

    /**
     * Saves several parameters in one request and reports only through saveResult. It never reads
     * or changes cfsSettingValue, so the cached snapshot changes only at the next poll.
     */
    fun updateCfsSettings(boxInfo: DeviceBoxInfoBean?, bean: HashMap<String, Any>) {
        boxInfo?:return
        // Loading is set with setValue on the calling thread before the coroutine starts, so this
        // method has to be called from the main thread.
        mutableSaveResult.value = NetLiveData.Loading
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The repository gets a shallow copy, so adding or removing keys in that copy does
                // not alter bean, which is the map reported on success.
                val result = repository.setDeviceParams(boxInfo, HashMap(bean))
                withContext(Dispatchers.Main){
                    if (result != null && result.code == 0){
                        // Success carries the caller's own map, so the screen can apply exactly
                        // the values it submitted.
                        mutableSaveResult.value = NetLiveData.Success(bean)
                    }else{
                        mutableSaveResult.value = NetLiveData.Error(null,result?.code,result?.msg)
                    }
                }
            }catch (e:Throwable){
                e.printStackTrace()
                withContext(Dispatchers.Main){
                    // As in polling, a thrown request becomes Error with code 0 and an empty
                    // message.
                    mutableSaveResult.value = NetLiveData.Error(e,0,"")
                }
            }
        }
    }
}
