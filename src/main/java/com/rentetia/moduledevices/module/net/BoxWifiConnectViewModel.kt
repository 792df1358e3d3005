/*
 * Drives network setup for an extension box: wired setup through connectWifi (DHCP when no params
 * are given, static otherwise) or Wi-Fi setup through connectWifiCard, which sends the chosen
 * network to the box and then may join the phone to it. Every successful setup ends in
 * disconnect(), which starts a countdown; 30 seconds in, startConnectCheck polls until the box
 * reports online, then stops the timer. cancel() pings and lets PingResultCollector read the box
 * state through getConnectStatus, which sets isOwnerDevice for later getOwnerOrLoginUserId(true)
 * calls. deviceBox must be set before any call, and countDownTimer, autoCheckStarted,
 * remainingMillis and pingDisposable are shared across these steps.
 */
package com.rentetia.moduledevices.module.net

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxNetworkMode
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import unnamed.AppConfig2
import unnamed.DeviceBoxRepository
import unnamed.DeviceNetworkConfig
import unnamed.FormatUtils
import unnamed.IotDevicesRepository2
import unnamed.LegacyWifiConnectManager
import unnamed.PermissionUtils
import unnamed.ResultCallback2
import unnamed.WifiCardViewModel
import unnamed.WifiConnectManager
import unnamed.WifiSecurityUtils
import unnamed.WifiSettingsLauncher
import unnamed.WifiNetUtils
import io.reactivex.disposables.Disposable

/**
 * The LiveData fields posted here (events, countLiveData, wifiCardsLiveData, durationLiveData,
 * statusLiveData, errorLiveData) come from WifiCardViewModel.
 */
class BoxWifiConnectViewModel : WifiCardViewModel() {

    /** 扩展盒子 */
    var deviceBox: DeviceBoxInfoBean? = null

    /** 设备是否已被主账号绑定 */
    private var isOwnerDevice: Boolean = false

    /**
     * Sends every box command used here: hardware state, AP list, delayed ping, WAN setup and
     * Wi-Fi setup.
     */
    private val boxRepository = DeviceNetworkConfig()
    /**
     * Runs the online polling in startConnectCheck, with networkCheckParams passed to it as an
     * argument.
     */
    private val wifiCheckRepository = DeviceBoxRepository()
    private val networkCheckParams = IotDevicesRepository2()
    private var countDownTimer: CountDownTimer? = null
    /**
     * Last fetched hardware state; a failed fetch leaves the old value in place for
     * getConnectStatus to reuse.
     */
    private var systemState: HardwareSystemStateResult? = null

    /**
     * Hands the current box to the base class.
     */
    override fun getDeviceBoxInfo(): DeviceBoxInfoBean? = deviceBox

    // Android 10+ 使用 WifiSettingsLauncher；Android 9 及以下使用 LegacyWifiConnectManager
    private var wifiConnectManager: WifiConnectManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Chosen once, when the ViewModel is built; on Android 10+ connectWifiWithManager returns
        // before it is used.
        WifiSettingsLauncher()
    } else {
        LegacyWifiConnectManager()
    }

    /**
     * Subscription of the current online poll; stopScan and refresh dispose it.
     */
    private var pingDisposable: Disposable? = null
    /**
     * Makes sure the poll starts only once per timer, and makes the poll ignore results that come
     * after a stop, refresh or timeout.
     */
    private var autoCheckStarted = false
    /**
     * Last tick value, which refresh resumes from; it stays 0 until the first tick, and at 0
     * refresh does nothing.
     */
    private var remainingMillis = 0L

    /**
     * Set when the countdown starts and passed to the poll as the start of the wait.
     */
    private var connectStartTime = 0L

    /**
     * Box name used by the poll when deviceBox.name is empty.
     */
    var fallbackName: String = ""

    /**
     * 获取设备当前与 Wi-Fi 名称相关的连接状态
     * */
    private fun getConnectStatus(): Int {
        // Exceptions are swallowed, so a failed fetch falls through to the previous systemState.
        try {
            systemState = boxRepository.fetchHardwareState(getOwnerOrLoginUserId(false))
        } catch (e: Throwable) {
        }
        // Codes: 0 when there is no state or the SSID does not match, the error value -8 passed
        // through, 1 when the WAN link is up and there is no owner, 2 when the link is up and
        // there is an owner, 3 otherwise.
        val state = systemState
        if (state != null) {
            val error = state.error
            val ssidBox = state.ssid
            val wifiSsidBox = deviceBox?.wifiSsid.orEmpty()
            // Case-insensitive suffix match, e.g. "Home-Box-AB12" matches "box-ab12"; an empty or
            // null wifiSsid matches any SSID.
            val strMatcher = ssidBox.endsWith(wifiSsidBox, true)
            if (!strMatcher) {
                // 当前连接的 wifi 名称与盒子不匹配
                return 0
            } else if (error == -8) {
                return -8
            } else if (state.wanphyLink == 1) {
                return if (state.ownerId.isNotEmpty()) {
                    // 已被主账号绑定
                    2
                } else {
                    // 设备未被主账号绑定
                    1
                }
            } else {
                // Cleared so that a later failed fetch cannot reuse a state whose link was down.
                systemState = null
                return 3
            }
        }
        return 0
    }

    /**
     * 获取盒子的 Wi-Fi 名称
     *
     * @return 盒子 Wi-Fi 名称，若未获取到则返回默认值
     */
    private fun getBoxWifiSsid(): String {
        // Used only to build the error tip in connectWifi.
        val string = deviceBox?.wifiSsid
        return if (!string.isNullOrEmpty()) {
            string
        } else {
            "ExampleBox-xxxxxx"
        }
    }

    /**
     * 获取主账号或登录的userId
     *
     * @param checkPermission 是否检查权限
     * @return ownerId或登录账号的userId
     */
    private fun getOwnerOrLoginUserId(checkPermission: Boolean = false): String {
        // The owner id is used only when the box has an owner and permission. With checkPermission
        // true, it falls back to the login user until a status check has reported the box as bound
        // (code 2).
        return if (deviceBox?.hasBoxOwner() == true && deviceBox?.hasPermission() == true) {
            if (checkPermission && !isOwnerDevice) {
                LoginConstant.loginTokenInfo?.userId.orEmpty()
            } else {
                deviceBox?.ownerUserId.orEmpty()
            }
        } else {
            LoginConstant.loginTokenInfo?.userId.orEmpty()
        }
    }


    /**
     * Despite its name, this sets up wired networking: pswd holds static WAN params, and null
     * selects DHCP. It runs only after the delayed ping returns true.
     */
    override fun connectWifi(context: Context, pswd: HashMap<String, String>?) {
        val box = deviceBox
        if (box == null) {
            events.value = R.string.m_devices_tips_connect_wifi_fail
            return
        }

        val name = getBoxWifiSsid()
        // Built before the async call, so both error paths post the same message.
        val tips = context.getString(R.string.m_devices_tips_disconnect, name)
        countLiveData.value = NetLiveData.Loading

        boxRepository.pingIpWithDelay(object : ResultCallback2<Boolean?> {
            override fun onError(totalErrorCode: Int, message: String?, errorCode: Throwable?) {
                countLiveData.value = NetLiveData.Error(errorCode, totalErrorCode, message)
                LogUtils.e("BoxWifiConnectViewModel", "BoxNet_net_preConnectWired_error")
                events.value = tips
            }

            override fun onSuccess(data: Boolean?) {
                LogUtils.e("BoxWifiConnectViewModel", "BoxNet_net_ping $data")
                if (data == true) {
                    // Reads deviceBox again when the callback runs, not the box checked above.
                    preConnectWired(deviceBox!!, pswd)
                } else {
                    // A false or null ping result goes through onError with code 0, which posts
                    // the error and the tip.
                    onError(0, "", null)
                }
            }
        })
    }

    override fun startScan() {
        wifiCardsLiveData.value = NetLiveData.Loading
        viewModelScope.launch(CoroutineErrorHandler(this)) {
            // Any exception here reaches CoroutineErrorHandler, which posts an Error to
            // wifiCardsLiveData.
            val list1 = boxRepository.fetchApClientList(getOwnerOrLoginUserId(false))
            val list = arrayListOf<WifiCardInfoBean>()

            // Sorts by signal, highest first, with a null or non-numeric signal counted as 0.
            // distinctBy then keeps the first entry per SSID, so for signals "30" and "55" on the
            // same SSID only "55" is kept.
            list1.asSequence().sortedWith { prev, next ->
                val nextSignal = next.signal?.toIntOrNull() ?: 0
                val prevSignal = prev.signal?.toIntOrNull() ?: 0
                when {
                    // 信号从高到低排序
                    nextSignal > prevSignal -> 1
                    (next.signal?.toIntOrNull() ?: 0) == (prev.signal?.toIntOrNull() ?: 0) -> 0
                    else -> -1
                }
            }.distinctBy {
                // 将相同wifiName的wifi做去重处理
                it.ssid
            }.forEach {
                list.add(it)
            }
            // 更新livedata
            wifiCardsLiveData.postValue(NetLiveData.Success(list))
        }
    }

    /**
     * Stops the countdown and the poll but keeps remainingMillis, so refresh can resume later.
     */
    override fun stopScan() {
        countDownTimer?.cancel()
        autoCheckStarted = false
        pingDisposable?.dispose()
    }

    /**
     * Starts the waiting phase after a setup succeeds; the start time is recorded for the poll.
     */
    override fun disconnect() {
        connectStartTime = System.currentTimeMillis()
        countDownTimer?.cancel()
        autoCheckStarted = false

        durationLiveData.value = NetLiveData.Success(NetLoadingViewNewHelper.NetStatusIndex.STATUS_TIP1.index)
        // Ticks once per second for the full getCountDownTime().
        countDownTimer = object : CountDownTimer(getCountDownTime(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = millisUntilFinished
                LogUtils.e("wifi_startCountDownTimer_$millisUntilFinished")
                // Seconds are rounded up for display: 29,400 ms remaining shows 30.
                durationLiveData.value = NetLiveData.Success((millisUntilFinished / 1000) + 1)
                // Polling starts once 30 s have passed; with a 120,000 ms countdown it starts when
                // at most 90,000 ms remain.
                val canStartCheck = millisUntilFinished <= (getCountDownTime() - (30 * 1000L))
                if (!autoCheckStarted && canStartCheck) {
                    autoCheckStarted = true
                    startConnectCheck()
                }
            }

            override fun onFinish() {
                autoCheckStarted = false
                // Error(null) means the wait ran out without the box coming online.
                durationLiveData.value = NetLiveData.Error(null)
            }
        }
        countDownTimer?.start()
    }

    /**
     * Restarts the countdown from the last tick. The threshold is still measured against the full
     * getCountDownTime(), so if the resumed time is already past it, polling restarts on the first
     * tick.
     */
    override fun refresh() {
        var countDown = 0L
        if (remainingMillis != 0L) {
            countDown = remainingMillis
        } else {
            return
        }

        countDownTimer?.cancel()
        pingDisposable?.dispose()
        autoCheckStarted = false

        countDownTimer = object : CountDownTimer(countDown, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = millisUntilFinished
                LogUtils.e("wifi_continueCountDownTimer_$millisUntilFinished")
                durationLiveData.value = NetLiveData.Success((millisUntilFinished / 1000) + 1)

                val canStartCheck = millisUntilFinished <= (getCountDownTime() - (30 * 1000L))
                if (!autoCheckStarted && canStartCheck) {
                    autoCheckStarted = true
                    startConnectCheck()
                }
            }

            override fun onFinish() {
                autoCheckStarted = false
                durationLiveData.value = NetLiveData.Error(null)
            }
        }
        countDownTimer?.start()
    }

    /**
     * A single-retry ping on the IO dispatcher. Each emitted value makes PingResultCollector read
     * the box state, and a failed flow posts an Error.
     */
    override fun cancel() {
        errorLiveData.value = NetLiveData.Loading
        viewModelScope.launch(Dispatchers.IO) {
            WifiNetUtils.pingWithRetry(1).map { it }.catch { e ->
                LogUtils.e("123", e.toString())
                errorLiveData.postValue(NetLiveData.Error(RuntimeException()))
            }.collect(PingResultCollector(this@BoxWifiConnectViewModel))
        }
    }

    override fun connectWifiCard(context: FragmentActivity, pswd: String, wifiInfo: WifiCardInfoBean) {
        statusLiveData.value = NetLiveData.Loading

        // Auth and encryption come from the same security string; the auth mode also decides
        // whether the password is sent.
        val authMode = WifiSecurityUtils.parseAuthType(wifiInfo.security)
        val encryptMode = WifiSecurityUtils.parseEncryption(wifiInfo.security)

        // 对于无密码的网络，pswd 应为空字符串
        val finalPswd = if (authMode.contains("OPEN", ignoreCase = true) || authMode.contains("NONE", ignoreCase = true)) {
            ""
        } else {
            // Only the copy sent to the box is URL-encoded; connectWifiWithManager gets the raw
            // password.
            FormatUtils.encodeUrlSpecialChars(pswd)
        }

        val boxDevice = deviceBox
        // Needs deviceBox to be set. Success continues with joining the phone, and failure posts
        // the error to statusLiveData.
        boxRepository.configureWifiWisp(boxDevice!!.getIotTyeStr(), boxDevice.regionId ?: 0, boxDevice.productKey.orEmpty(), boxDevice.deviceName, boxDevice.tbToken, getOwnerOrLoginUserId(true), wifiInfo.ssid.orEmpty(), wifiInfo.bssid.orEmpty(), wifiInfo.channel.orEmpty(), authMode, encryptMode, finalPswd, object : ResultCallback2<Map<String, Any>?> {
            override fun onError(totalErrorCode: Int, message: String?, errorCode: Throwable?) {
                LogUtils.e("BoxWifiConnectViewModel", "doConnectWifi box OnError")
                statusLiveData.value = NetLiveData.Error(errorCode, totalErrorCode, message)
            }

            override fun onSuccess(data: Map<String, Any>?) {
                LogUtils.e("BoxWifiConnectViewModel", "doConnectWifi box OnSuccess")
                // 使用 WifiConnectManager 连接 Wi-Fi
                connectWifiWithManager(context, wifiInfo, pswd)
            }
        })
    }

    /**
     * Stops the timer and clears the disposables of all three repositories.
     */
    override fun onCleared() {
        boxRepository.clearDisposables()
        countDownTimer?.cancel()
        boxRepository.clearDisposables()
        wifiCheckRepository.clearDisposables()
        networkCheckParams.clearDisposables()
    }

    /**
     * 使用 WifiConnectManager 连接 Wi-Fi
     *
     * @param context 上下文
     * @param wifiInfo Wi-Fi信息
     * @param password Wi-Fi密码
     */
    private fun connectWifiWithManager(context: FragmentActivity, wifiInfo: WifiCardInfoBean, password: String) {
        // 解析认证模式
        val authMode = WifiSecurityUtils.parseAuthType(wifiInfo.security)

        // 转换认证类型为简化格式，用于 WifiConnectManager
        val simpleAuthType = when {
            // PSK is checked first, so an auth string that contains both PSK and EAP maps to PSK.
            authMode.contains("PSK") -> "PSK"
            authMode.contains("EAP") -> "EAP"
            authMode.contains("WEP") -> "WEP"
            else -> "OPEN"
        }
        // Android 10+ 且有定位权限时不传 bssid
        val actualBssid = if (!PermissionUtils.hasLocationPermission(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            wifiInfo.bssid.orEmpty()
        } else {
            ""
        }
        // On Android 10+ the phone is not joined here; success is reported and the countdown
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            statusLiveData.value = NetLiveData.Success(1)
            disconnect()
            return
        }
        // 使用 WifiConnectManager 连接 Wi-Fi
        wifiConnectManager.connect(context = context, ssid = wifiInfo.ssid.orEmpty(), bssid = actualBssid, password = password, authType = simpleAuthType, callback = { success ->
            if (success) {
                LogUtils.e("BoxWifiConnectViewModel", "auto connect box success")
                statusLiveData.value = NetLiveData.Success(1)
                disconnect()
            } else {
                LogUtils.e("BoxWifiConnectViewModel", "auto connect box error")
                statusLiveData.value = NetLiveData.Success(1)
                disconnect()
            }
        })
    }

    /**
     * 有线网络连接
     * */
    private fun preConnectWired(box: DeviceBoxInfoBean, params: HashMap<String, String>?) {
        // Shared by the DHCP and static calls; success starts the countdown, like the Wi-Fi path.
        val count = object : ResultCallback2<Map<String, Any>?> {
            override fun onError(totalErrorCode: Int, message: String?, errorCode: Throwable?) {
                LogUtils.e("BoxNet_net_wired_preConnectWired OnError $errorCode")
                countLiveData.value = NetLiveData.Error(errorCode, totalErrorCode, message)
            }

            override fun onSuccess(data: Map<String, Any>?) {
                LogUtils.e("BoxNet_net_wired_preConnectWired OnSuccess $data")
                countLiveData.value = NetLiveData.Success(1)
                disconnect()
            }
        }

        // A missing regionId is sent as 0.
        val regionId = box.regionId ?: 0
        val productKey = box.productKey.orEmpty()
        // A null map selects DHCP, and any non-null map, even an empty one, selects static setup.
        if (params == null) {
            boxRepository.configureWanDhcp(box.getIotTyeStr(), regionId, productKey, box.deviceName, box.tbToken, getOwnerOrLoginUserId(true), count)
        } else {
            boxRepository.configureWanStatic(params, box.getIotTyeStr(), regionId, productKey, box.deviceName, box.tbToken, getOwnerOrLoginUserId(true), count)
        }
    }

    /**
     * 轮询检测盒子是否已通过 Wi-Fi 上线
     */
    private fun startConnectCheck() {
        // 选择 ping 的 IP
        val ip = if (AppConfig2.isDomesticRegion) {
            "114.114.114.114"
        } else {
            "8.8.8.8"
        }
        // Leaves without polling when there is no box or no time left; autoCheckStarted stays
        // true, so no retry happens during this timer.
        val currentBox = deviceBox ?: return
        val boxName = if (currentBox.name.isEmpty()) fallbackName else currentBox.name
        if (remainingMillis <= 0) return

        // The remaining countdown time is passed as the poll's budget.
        pingDisposable = wifiCheckRepository.recycleDeviceState(
            networkCheckParams,
            currentBox,
            connectStartTime,
            ip,
            remainingMillis,
            boxName,
            object : ResultCallback2<String> {
                // Errors are ignored, and the countdown keeps running to onFinish.
                override fun onError(totalErrorCode: Int, message: String?, errorCode: Throwable?) {
                    // ignore
                }

                override fun onSuccess(result: String?) {
                    // Drops results that arrive after stopScan, refresh or onFinish have reset the
                    // flag.
                    if (autoCheckStarted) {
                        if (!result.isNullOrBlank()) {
                            // A non-blank result replaces oldId, and a blank one keeps it.
                            deviceBox?.oldId = result
                        }
                        deviceBox?.networkType = DeviceBoxNetworkMode.WIFI.v
                        deviceBox?.extra?.state = DeviceBoxState.ONLINE
                        // Cancelled so that onFinish does not also post a timeout.
                        countDownTimer?.cancel()
                        durationLiveData.value = NetLiveData.Success(NetLoadingViewNewHelper.NetStatusIndex.STATUS_TIP2.index)
                    }
                }
            },
        )
    }

    /**
     * Turns each ping emission into a status read; the Boolean value itself is not used.
     */
    class PingResultCollector(private val model: BoxWifiConnectViewModel) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            handleConnectStatus(value)
        }

        private suspend fun handleConnectStatus(value: Boolean) {
            val connectStatus = model.getConnectStatus()
            // Only codes 1 and 2 change isOwnerDevice; other codes keep the previous value.
            if (connectStatus == 1 || connectStatus == 2) {
                model.isOwnerDevice = connectStatus == 2
            }
            // postValue is used because the flow is collected on the IO dispatcher.
            model.errorLiveData.postValue(NetLiveData.Success(connectStatus))
        }

    }

    /**
     * Registered under the CoroutineExceptionHandler key, so startScan's launch sends uncaught
     * failures here.
     */
    class CoroutineErrorHandler(private val model: BoxWifiConnectViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Code 0 and an empty message are posted with the exception.
            model.wifiCardsLiveData.value = NetLiveData.Error(exception, 0, "")
        }

    }

}
