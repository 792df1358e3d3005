/*
 * Backs a screen of device video settings. Five bindable switches mirror the device's common
 * properties, and a label shows the remaining storage space. updateDeviceInfo must run first,
 * because polling and commands do nothing without deviceInfo. startPolling refreshes the common
 * properties every three seconds and copies them to the switches unless a command is pending. A
 * toggle flips its switch at once, sends the new value, then waits for polling to report it back;
 * on failure the switches are restored from deviceInfo.
 */
package unnamed

import androidx.databinding.Bindable
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.AliIotDeviceState
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import java.math.BigInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

class VideoSettingViewModel : ObservableViewModel() {


    /**
     * Set only through updateDeviceInfo. Polling writes fresh values into its common property in
     * place, and the confirmation checks read them there.
     */
    var deviceInfo:DeviceBoxInfoBean? = null
        private set

    //视频录制
    @Bindable
    var videoPlayBack = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.videoPlayBack)
        }

    //视频回放上传
    @Bindable
    var playBackUploadEnable = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.playBackUploadEnable)
        }


    //延时摄影
    @Bindable
    var videoElapse = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.videoElapse)
        }

    //喷头移动时拍照
    @Bindable
    var nozzleMoveSnapshot = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.nozzleMoveSnapshot)
        }

    //延时摄影视频上传
    @Bindable
    var elapseUploadEnable = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.elapseUploadEnable)
        }

    //存储空间大小
    @Bindable
    var storageSpace = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.storageSpace)
        }

    /**
     * True from the start of sendCommand until its result is handled on the main thread.
     */
    private val loadingMutable = MutableLiveData2<Boolean>()
    val loading:LiveData<Boolean> = loadingMutable

    /**
     * Receives a string resource id when a command fails.
     */
    private val errorMutable = MutableLiveData2<Any>()
    val error:LiveData<Any> = errorMutable

    /**
     * Emits deviceInfo only after a command was confirmed by the device.
     */
    private val deviceInfoMutable = MutableLiveData2<DeviceBoxInfoBean>()
    val deviceInfoLive:LiveData<DeviceBoxInfoBean> = deviceInfoMutable

    private val repository by lazy {
        newRepository()
    }

    private fun newRepository():IotDevicesRepository2{
        return IotDevicesRepository2()
    }

    val videoController by lazy {
        newVideoController()
    }

    private fun newVideoController():UserRepository
    {
        return UserRepository()
    }

    /**
     * Cleared by stopPolling; the polling loop checks it before each request.
     */
    private var polling = false

    /**
     * True while a command awaits confirmation. Polling then still stores device values but leaves
     * the switches alone, so the optimistic flip is not reverted.
     */
    private var sending = false

    private var pollingJob : Job? = null

    /**
     * Reads the polled value in deviceInfo and returns true once it equals the requested switch
     * state. For example, after toggling to true it stays false until a poll stores 1.
     */
    private fun isNozzleMoveSnapshotChanged(bean:DeviceBoxInfoBean?): Boolean{
        val curValue = deviceInfo?.extra?.getCommonProperty()?.nozzleMoveSnapshot == 1

        return curValue == nozzleMoveSnapshot
    }

    /**
     * Same confirmation test as above, for videoElapse.
     */
    private fun isVideoElapseChanged(bean:DeviceBoxInfoBean?): Boolean{
        val curValue = deviceInfo?.extra?.getCommonProperty()?.videoElapse == 1

        return curValue == videoElapse
    }

    /**
     * Same confirmation test as above, for elapseUploadEnable.
     */
    private fun isElapseUploadChanged(bean:DeviceBoxInfoBean?): Boolean{
        val curValue = deviceInfo?.extra?.getCommonProperty()?.elapseUploadEnable == 1

        return curValue == elapseUploadEnable
    }

    /**
     * Returns ":" followed by the formatted maximum minus used space. It returns an empty string
     * when there is no profile, the maximum is zero, or the maximum is not below Long.MAX_VALUE,
     * which keeps toLong from keeping only the low bits.
     */
    fun generateStorage(): String{
        var storageStr = ""

        val userInfo = LoginConstant.userInfo

        val profileUserInfo = userInfo?.profileUserInfo

        if(profileUserInfo != null && profileUserInfo.maxStorageSpace < BigInteger.valueOf(Long.MAX_VALUE)
            && profileUserInfo.maxStorageSpace != BigInteger.ZERO){
            storageStr = ":%s".format(
                FormatUtils.formatFileSize((profileUserInfo.maxStorageSpace.toLong()) - (profileUserInfo.usedStorageSpace.toLong()))
            )
        }

        return storageStr
    }

    /**
     * Storage is refreshed first. The switches then take their state from the new bean, and all
     * become false when it or its extra is null.
     */
    fun updateDeviceInfo(infoBean: DeviceBoxInfoBean?){
        refreshStorage()

        deviceInfo = infoBean

        applyDeviceExtra(infoBean)
    }


    /**
     * An unknown (null) type counts as supported; only NEBULA, HIGH_SPEED and LCD_BOX are
     * excluded.
     */
    fun isSupportedBoxType(): Boolean{
        val type = deviceInfo?.type
        return type == null || !(type == DeviceBoxType.NEBULA.v || type == DeviceBoxType.HIGH_SPEED.v || type == DeviceBoxType.LCD_BOX.v)
    }

    fun startPolling() {

        // Without a device there is nothing to poll, so no job is started.
        if(deviceInfo == null){
            return
        }

        polling = true

        pollingJob =  viewModelScope.launch(Dispatchers.Default) {
            while (true){
                if(!polling){
                   return@launch
                }

                try {
                    // The request runs off the main thread; a null result skips the update.
                    val result = AwaitHelper.await( repository.getRealTimeCommonInfo(deviceInfo!!))

                    result?.let {propRsp ->
                        withContext(Dispatchers.Main){
                            // Inside apply, the assignments go to the common property's fields
                            // rather than this class's switches, because the lambda's receiver is
                            // resolved first.
                            deviceInfo?.extra?.getCommonProperty()?.apply {
                                videoPlayBack = propRsp.videoPlayBack
                                playBackUploadEnable = propRsp.playBackUploadEnable
                                videoElapse = propRsp.videoElapse
                                nozzleMoveSnapshot = propRsp.nozzleMoveSnapshot
                                elapseUploadEnable = propRsp.elapseUploadEnable
                            }

                            // Skipped while a command is pending, so the user's flip stays visible
                            // until it is confirmed or fails.
                            if(!sending){
                                applyDeviceExtra(deviceInfo)
                            }
                        }

                    }
                }catch (t:Throwable){

                }

                // Failures are ignored and retried on the next cycle. After cancel, the catch also
                // swallows the CancellationException, but delay throws again and ends the loop.
                delay(3 * 1000)

            }
        }
    }

    /**
     * The check is run about once per second for up to 15 seconds. Confirmation therefore depends
     * on startPolling running to refresh deviceInfo.
     */
    private fun sendCommand(paramMap: HashMap<String, Any>, check:(DeviceBoxInfoBean?)->Boolean){
        if(deviceInfo == null){
            return
        }

        sending = true

        loadingMutable.value = true
        viewModelScope.launch(Dispatchers.Default) {
            var error : Any? = null

            try {
                // An offline or unknown state fails the command before anything is sent.
                val iotState =  AwaitHelper.await(repository.getDeviceState(deviceInfo!!))

                if(iotState != AliIotDeviceState.ONLINE){
                    LogUtils.e("VideoSettingViewModel 发送指令${paramMap} 失败  获取状态失败 iotState:${iotState?.k}")
                    error = R.string.text_fail
                }else{
                    //发送指令
                    val rsp = repository.setDeviceParams(deviceInfo!!, HashMap(paramMap))

                    LogUtils.e("VideoSettingViewModel 发送指令${paramMap}   返回: code:"+ rsp?.code + " msg:" + rsp?.msg)

                    // Any code other than 0, including a null response, counts as failure.
                    if(rsp?.code != 0){
                        LogUtils.e("VideoSettingViewModel 发送指令${paramMap} 失败  发送指令失败")
                        error = R.string.text_fail

                    }else{
                        //检查结果
                        val startTime = System.currentTimeMillis()
                        var checkTime = startTime

                        var checkResult = false

                        while (true){
                            // Checks run at about 0, 1, … 15 seconds. Once the time taken after a
                            // check passes 15000 ms the loop stops, which gives about sixteen
                            // checks.
                            if(!isActive || checkTime - startTime > 15 * 1000 || checkResult){
                                break
                            }

                            checkResult = check(deviceInfo)

                            checkTime = System.currentTimeMillis();

                            delay(1 * 1000);
                        }

                        if(!checkResult){
                            LogUtils.e("VideoSettingViewModel 发送指令${paramMap}  失败 timeout")
                            error = R.string.text_fail
                        }
                    }
                }
            }catch (t:Throwable){
                LogUtils.e("VideoSettingViewModel 发送指令:${paramMap}   异常:${t.message} isActive:${isActive}")

                // A cancelled job returns here, so the main-thread cleanup below does not run.
                if(!isActive){
                    return@launch
                }

                error = R.string.text_fail
            }

            // Runs on the main thread so the LiveData and the bindable setters are updated there.
            withContext(Dispatchers.Main){
                loadingMutable.value = false

                sending = false

                if(error != null){
                    // Restores the switches to the last polled device values, undoing the
                    // optimistic flip.
                    applyDeviceExtra(deviceInfo)
                    errorMutable.value = error
                }else{
                    deviceInfoMutable.value = deviceInfo
                }
            }

        }
    }

    /**
     * The flag alone would stop the loop only at its next pass; cancel also ends the current
     * delay.
     */
    fun stopPolling(){
        polling = false
        pollingJob?.cancel()
    }

    /**
     * Flips the switch first so the UI responds at once. It then sends 1 or 0 and waits for the
     * device to report the same value.
     */
    fun toggleNozzleMoveSnapshot(){

        nozzleMoveSnapshot = !nozzleMoveSnapshot

        val paramMap = HashMap<String,Any>()

        paramMap["nozzleMoveSnapshot"] = if(nozzleMoveSnapshot) 1 else 0

        sendCommand(paramMap){
            isNozzleMoveSnapshotChanged(it)
        }

    }

    /**
     * Same flow as toggleNozzleMoveSnapshot, for videoElapse.
     */
    fun toggleVideoElapse(){

        videoElapse = !videoElapse

        val paramMap = HashMap<String,Any>()

        paramMap["videoElapse"] = if(videoElapse) 1 else 0

        sendCommand(paramMap){
            isVideoElapseChanged(it)
        }

    }

    /**
     * Same flow as toggleNozzleMoveSnapshot, for elapseUploadEnable.
     */
    fun toggleElapseUpload(){

        elapseUploadEnable = !elapseUploadEnable

        val paramMap = HashMap<String,Any>()

        paramMap["elapseUploadEnable"] = if(elapseUploadEnable) 1 else 0

        sendCommand(paramMap){
            isElapseUploadChanged(it)
        }

    }

    /**
     * Shows the cached value at once. It then recomputes on the main thread after
     * refreshStorageUsage returns, so any user info updated by that call is reflected.
     */
    fun refreshStorage(){
        storageSpace = generateStorage()

        viewModelScope.launch(Dispatchers.Default) {
            videoController.refreshStorageUsage()

            withContext(Dispatchers.Main){
                storageSpace = generateStorage()
            }

        }
    }

    /**
     * False when there is no device.
     */
    fun shouldShowError(): Boolean{
        return deviceInfo?.showErrorCheck() == true
    }

    /**
     * Each switch is true only when its property equals 1; any null along the chain gives false.
     */
    fun applyDeviceExtra(infoBean: DeviceBoxInfoBean?){
        videoPlayBack = infoBean?.extra?.getCommonProperty()?.videoPlayBack == 1

        playBackUploadEnable = infoBean?.extra?.getCommonProperty()?.playBackUploadEnable == 1

        videoElapse = infoBean?.extra?.getCommonProperty()?.videoElapse == 1

        nozzleMoveSnapshot = infoBean?.extra?.getCommonProperty()?.nozzleMoveSnapshot == 1

        elapseUploadEnable = infoBean?.extra?.getCommonProperty()?.elapseUploadEnable == 1
    }
}
