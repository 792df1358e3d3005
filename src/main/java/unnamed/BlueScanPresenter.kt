/*
 * Runs the Bluetooth scan-and-connect flow for a list view. onDeviceInfoUpdated selects a scanned
 * device and either connects at once or first loads its server info through the repository.
 * connectToDevice opens the BlueService link and starts a timeout job that reports failure through
 * onDisconnected. After connecting, normal-prefixed devices get requestMainInfo; other devices get
 * a get_dev request, and onMode5Data turns its device_id into fetchDeviceInfo and then the main
 * request. onMode3Data parses the main reply, ends the pending state and shows success or the
 * failure screen. selectedDevice, connecting and connectJob are shared across these steps, and
 * close resets the last two.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.bluetooth.BluePiDeviceInfo
import com.rentetia.moduledevices.module.bluetooth.BlueService
import com.rentetia.moduledevices.module.bluetooth.BlueService.BlueType
import com.rentetia.moduledevices.module.net.BoxWiFiFailActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ResultCallback2 as ResultCallback

class BlueScanPresenter(val rootView: BlueScanListView) : BlueDeviceView, BlueService.BlueExtendedCallback {

    /**
     * Target of connect and info requests, replaced by each onDeviceInfoUpdated call and by
     * getDeviceInfo when beforeConnect is true; its name prefix picks the request sent in
     * onConnectSuccess.
     */
    private var selectedDevice: BlueDeviceInfo? = null
    /**
     * Set before connecting and cleared by onDisconnected, a parsed mode-3 reply or close, so
     * connectToDevice ignores repeat calls while a connection is pending.
     */
    private var connecting = false
    //连接计时任务
    private var connectJob: Job? = null
    //扫描到的设备列表
    private val scannedDevices = ArrayList<BlueDeviceInfo>()

    private val repository = DeviceBoxRepository()

    // 普通设备连接超时15秒
    private val normalConnectDelay = 15_000L
    // 派设备连接超时20秒
    private val piConnectDelay = 20_000L

    override fun getDeviceList(): ArrayList<BlueDeviceInfo> {
        return scannedDevices
    }

    override fun getDeviceInfo(): BlueDeviceInfo? {
        return selectedDevice
    }

    /**
     * Cancelling the job keeps a pending timeout from calling onDisconnected later, and clearing
     * connecting lets the next connectToDevice go ahead; the Bluetooth link itself is not touched
     * here.
     */
    private fun close() {
        LogUtils.e("BoxNet_blue_scan_close")
        connectJob?.cancel()
        connectJob = null
        connecting = false
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        close()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
        close()
    }

    fun fetchDeviceInfo(deviceId: String) {
        repository.queryDeviceBoxInfo(deviceId, "", object : ResultCallback<DeviceBoxInfoBean> {

            override fun onError(errorCode: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()
                val strFail = rootView.getViewContext()?.getString(R.string.m_devices_tips_get_info_fail) ?: ""
                // A non-empty server message wins; otherwise the localized failure text is shown,
                // or an empty string when no context is left.
                rootView.showMessage(if (!msg.isNullOrEmpty() && msg.isNotEmpty()) msg else strFail)
            }

            override fun onSuccess(data: DeviceBoxInfoBean?) {
                // A null body goes through the same error path with code 0.
                if (data == null) {
                    this.onError(0, null, null)
                    return
                }
                // With no selected device the info is dropped, but the main request is still sent.
                selectedDevice?.let {
                    it.mRealInfo = data
                }
                requestMainInfo()
            }
        })
    }

    /**
     * Each early return leaves connecting as it was; only isPai == true picks the 20 s timeout,
     * while false or null picks 15 s.
     */
    fun connectToDevice(isPai: Boolean? = false) {
        val context = rootView.getViewContext() ?: return
        val info = selectedDevice ?: return
        val address = info.address ?: return
        if (connecting) return
        connecting = true
        //蓝牙连接开始
        LogUtils.e("BoxNet_blue_scan_connect")
        BlueService.instance.connect(context, address, this)
        connectJob?.cancel()
        // Unless cancelled first, the timer ends in onDisconnected on the main thread.
        // onConnectSuccess does not cancel it, so a connected device still shows failure after 15
        // s (20 s for Pi) if no parsable mode-3 reply arrives.
        connectJob = GlobalScope.launch(Dispatchers.IO) {
            delay(if (isPai == true) piConnectDelay else normalConnectDelay)
            withContext(Dispatchers.Main) {
                LogUtils.e("BoxNet_blue_scan_fail")
                onDisconnected()
            }
        }
    }

    /**
     * @param beforeConnect 是否要尝试连接
     * */
    override fun getDeviceInfo(boxInfo: BlueDeviceInfo, beforeConnect: Boolean) {
        if (boxInfo.name.startsWith(BlueType.BLUE_PI.value)) {
            //扫描到的是pi设备，不需要获取详情信息
            return
        }
        // Takes the text after the first '-', e.g. "BOX-A1-77" gives "A1-77"; a name without '-'
        // gives indexOf -1, so the whole name is used.
        val machineCode = boxInfo.name.let {
            it.substring(it.indexOf("-") + 1)
        }
        repository.queryDeviceBoxInfo(machineCode, "", object : ResultCallback<DeviceBoxInfoBean> {
            override fun onError(errorCode: Int, msg: String?, throwable: Throwable?) {
                // Failures are shown only when the lookup was started for a connection; lookups
                // with beforeConnect false fail silently.
                if (beforeConnect) {
                    rootView.hideLoading()
                    val strFail =
                        rootView.getViewContext()?.getString(R.string.m_devices_tips_get_info_fail) ?: ""
                    rootView.showMessage(if (!msg.isNullOrEmpty() && msg.isNotEmpty()) msg else strFail)
                }
            }

            override fun onSuccess(data: DeviceBoxInfoBean?) {
                if (data == null) {
                    this.onError(0, null, null)
                    return
                }
                boxInfo.mRealInfo = data
                rootView.updateDeviceList()
                if (beforeConnect) {
                    selectedDevice = boxInfo
                    connectToDevice()
                }
            }
        })
    }

    override fun onMode3Data(data: String) {
        LogUtils.e("BoxNet_blue_scan_success_2_$data")
        rootView.hideLoading()
        // hideLoading has already run, so unparsable data is only printed; connecting and the
        // timer stay set, and the timeout still reports failure.
        val resultParse: HardwareSystemStateResult? = try {
            val type = object : TypeToken<HardwareSystemStateResult>() {}.type
            Gson().fromJson(data, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (resultParse != null) {
            connecting = false
            connectJob?.cancel()

            // The error field is read as a number; missing or non-numeric means 0, which counts as
            // success, e.g. "0" succeeds and "3" opens the fail screen with 3.0. A box with a cable in
            // (wanphy_link 1) is set up over it.
            when (val errorCode = (resultParse.error?.toString()?.toFloatOrNull() ?: 0f)) {
                0f -> {
                    rootView.showConnectSuccess(resultParse.wanphyLink == 1)
                }
                else -> {
                    rootView.getViewContext()?.let {
                        BoxWiFiFailActivity.start(it, true, errorCode)
                    }
                }
            }
        }
    }

    override fun onMode4Data(data: String) {
    }

    override fun onMode1Data(data: String) {
    }

    override fun onMode2Data(data: String) {
    }

    override fun onConnectSuccess() {
        // A null name or any prefix other than the normal one takes the Pi branch.
        if (selectedDevice?.name?.startsWith(BlueType.BLUE_NORMAL.value) == true) {
            //普通设备
            requestMainInfo()
        } else {
            //派设备获取信息
            BlueService.instance.sendRequest("fname=system&opt=get_dev&function=get&login=1", 5)
        }
    }

    override fun start() {
    }

    /**
     * Each call replaces selectedDevice even while a connection is pending, though connectToDevice
     * then returns early.
     */
    override fun onDeviceInfoUpdated(infoBean: BlueDeviceInfo) {
        //扫描到蓝牙的回调
        if (infoBean.name.startsWith(BlueType.BLUE_NORMAL.value)) {
            if (hasRealInfo(infoBean)) {
                selectedDevice = infoBean
                connectToDevice()
            } else {
                //替换并回连
                getDeviceInfo(infoBean, true)
            }
        } else {
            //派设备
            selectedDevice = infoBean
            connectToDevice(true)
        }
    }

    /**
     * Parse failures are only printed; a null or blank device_id opens the failure screen,
     * otherwise the trimmed id is looked up, e.g. " 9F2 " becomes "9F2".
     */
    override fun onMode5Data(data: String) {
        val resultParse: BluePiDeviceInfo? = try {
            val type = object : TypeToken<BluePiDeviceInfo>() {}.type
            Gson().fromJson(data, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (resultParse != null) {
            val deviceId = resultParse.device_id
            if (!deviceId.isNullOrBlank()) {
                LogUtils.e("BoxNet_blue_scan_success_${resultParse.device_id.trim()}")
                fetchDeviceInfo(resultParse.device_id.trim())
            } else {
                rootView.getViewContext()?.let { context ->
                    BoxWiFiFailActivity.start(context, true)
                }
            }
        }
    }

    /**
     * Reached from BlueService and from the timeout job; it leaves connectJob alone and only
     * clears connecting so a new attempt can start.
     */
    override fun onDisconnected() {
        LogUtils.e("BoxNet_blue_scan_onConnectFail")
        rootView.hideLoading()
        rootView.showConnectFail()
        connecting = false
    }

    fun hasRealInfo(infoBean: BlueDeviceInfo): Boolean {
        return infoBean.mRealInfo != null
    }

    fun requestMainInfo() {
        // With no login token info, string templating writes the text "null" as ownerId.
        val uid = "fname=system&opt=main&function=get&login=1&version=1&ownerId=${LoginConstant.getLoginTokenInfo()?.userId}"
        BlueService.instance.sendRequest(uid, 3)
    }
}
