/*
 * Runs a box's network setup over Bluetooth. It connects through BlueService, sends key=value
 * request strings for system state, access-point scan, Wi-Fi join and wired WAN setup, and turns
 * the replies that arrive in onMode1Data to onMode4Data into LiveData states. Every request except
 * the scan arms the shared connectJob timeout, and only a parsed reply cancels it. After a
 * successful join or wired setup, disconnect() starts a countdown; 30 s into it, startNetCheck
 * polls through netHelper until the device reports online. connectDevice must run first, because
 * it sets deviceInfo and defaultName, which the later requests and the online check read.
 */
package com.rentetia.moduledevices.module.net

import android.content.Context
import android.os.CountDownTimer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import com.rentetia.moduledevices.model.bean.WifiConnectBean
import com.rentetia.moduledevices.model.bean.WifiScanResult
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.bluetooth.BlueService
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppConfig2
import unnamed.AppConfig3
import unnamed.DeviceBoxRepository
import unnamed.DeviceNetworkConfig
import unnamed.FormatUtils
import unnamed.IotDevicesRepository2
import unnamed.ResultCallback2
import unnamed.WifiCardViewModel
import unnamed.WifiSecurityUtils

class BoxNetViewModel: WifiCardViewModel(), BlueService.BlueCallback {
    /**
     * Countdown created by disconnect(). It is cancelled before each restart, when the device
     * comes online and in onCleared.
     */
    private var timer: CountDownTimer? = null
    /**
     * Fallback device name read from a string resource in connectDevice. startNetCheck uses it
     * when the device's own name is empty.
     */
    private var defaultName = ""
    /**
     * Set by connectDevice. connectWifi returns early while it is null, and the requests take
     * region, product key, device name and token from its mRealInfo.
     */
    var deviceInfo: BlueDeviceInfo? = null
    private val dataHelper = DeviceNetworkConfig()
    /**
     * Runs the online-polling loop in startNetCheck, with scopeHelper passed in; all three helpers
     * release their disposables in onCleared.
     */
    private val netHelper = DeviceBoxRepository()
    private val scopeHelper = IotDevicesRepository2()
    /**
     * One timeout job is shared by all requests. A new request cancels the previous timeout, and a
     * parsed mode 1, 2, 3 or 4 reply cancels it too.
     */
    private var connectJob: Job? = null
    //连接超时时间
    private val timeoutMillis = 15000L
    /**
     * Set once the countdown is 30 s in, so the online check starts only once per countdown. The
     * check's success callback acts only while this is true, so a result that arrives after
     * onFinish is dropped.
     */
    private var thresholdPassed = false

    fun connectDevice(context: Context, box: BlueDeviceInfo?) {
        defaultName = context.getString(R.string.m_devices_blue_add_hint)
        deviceInfo = box
        // A null box or a null address posts nothing and arms no timeout.
        box?.address?.let {
            errorLiveData.value = NetLiveData.Loading
            LogUtils.e("BoxNet_blue_setting_connectBlueTooth")
            BlueService.instance.connect(context, it, this)

            connectJob?.cancel() // 取消上一个任务

            // 超时后按连接失败处理
            connectJob = viewModelScope.launch(Dispatchers.IO) {
                delay(timeoutMillis)
                withContext(Dispatchers.Main) {
                    LogUtils.e("BoxNet_blue_setting_onConnectFail")
                    onDisconnected()
                }

            }
        }
    }

    override fun onDisconnected() {
        errorLiveData.value = NetLiveData.Success(-8)
    }

    /**
     * Once the link is up, asks the box for its system state with tag 3, the same number as
     * onMode3Data, which parses the system state reply.
     */
    override fun onConnectSuccess() {
        val context = "fname=system&opt=main&function=get&" +
                "login=1&version=1&ownerId=" + LoginConstant.loginTokenInfo?.userId
        BlueService.instance.sendRequest(context, 3)
    }

    override fun getDeviceBoxInfo(): DeviceBoxInfoBean? {
        return deviceInfo?.mRealInfo
    }

    /**
     * Requests the access-point list with tag 1. No timeout is armed here, so wifiCardsLiveData
     * leaves Loading only when onMode1Data sets a value.
     */
    override fun startScan() {
        wifiCardsLiveData.value = NetLiveData.Loading
        val context = "fname=net&opt=ap_list&function=get&" +
                "login=1&version=1&ownerId=" + LoginConstant.loginTokenInfo?.userId
        BlueService.instance.sendRequest(context, 1)
    }

    //停止扫描
    override fun stopScan() {
    }

    override fun cancel() {
    }

    override fun refresh() {
    }


    override fun connectWifi(context: Context, map: HashMap<String, String>?) {
        val device = deviceInfo ?: return
        countLiveData.value = NetLiveData.Loading

        connectJob?.cancel() // 取消上一个任务

        // On timeout, errorLiveData gets -8 and countLiveData gets an Error, since the wired
        // result is reported on countLiveData.
        connectJob = viewModelScope.launch(Dispatchers.IO) {
            delay(timeoutMillis)
            withContext(Dispatchers.Main) {
                onDisconnected()
                countLiveData.value = NetLiveData.Error(null)
            }

        }

        val devInfo = device.mRealInfo
        if (devInfo != null) {
            val contextStr = buildString {
                append(
                    "fname=net&opt=wan_conf&function=set&region=${devInfo.regionId}&" +
                            "pk=${devInfo.productKey}&dn=${devInfo.deviceName}&" +
                            "ds=${devInfo.tbToken}&version=1&ownerId=${LoginConstant.loginTokenInfo?.userId}" +
                            "&iot_type=${devInfo.getIotTyeStr()}&env_id=${AppConfig3.appConfigAccessor.getEnvId()}"
                )
                if (map != null) {
                    append("&wanmode=STATIC")
                    for (i in map) {
                        append("&" + i.key + "=" + i.value)
                    }
                } else {
                    append("&wanmode=DHCP")
                }
            }
            LogUtils.e("BoxNet_blue_step_wired_connect")

            BlueService.instance.sendRequest(contextStr, 4)
        } else {
            // With no real device info to send, the timeout just armed is dropped and the failure
            // is reported at once.
            connectJob?.cancel()
            countLiveData.value = NetLiveData.Error(null)
        }
    }

    /**
     * Sorts by signal value, highest first. With a.signal "-40" and b.signal "-70", bSignal -70 is
     * not greater than -40, so the result is -1 and a comes first. A null or non-numeric signal
     * counts as 0, so it sorts ahead of any negative reading.
     */
    private fun compareBySignal(a: WifiCardInfoBean, b: WifiCardInfoBean): Int {
        val bSignal = b.signal?.toIntOrNull() ?: 0
        val aSignal = a.signal?.toIntOrNull() ?: 0

        return when {
            bSignal > aSignal -> 1
            bSignal == aSignal -> 0
            else -> -1
        }
    }

    private fun extractSsid(it: WifiCardInfoBean): String? {
        return it.ssid
    }

    //连接到wifi名称
    override fun connectWifiCard(
        context: FragmentActivity,
        pswd: String,
        wifiInfo: WifiCardInfoBean
    ) {
        // Reports on statusLiveData. The scanned network's security string is split into an auth
        // type and an encryption value for the request.
        statusLiveData.value = NetLiveData.Loading

        var authType = WifiSecurityUtils.parseAuthType(wifiInfo.security)
        val encryption = WifiSecurityUtils.parseEncryption(wifiInfo.security)

        connectJob?.cancel() // 取消上一个任务

        connectJob = viewModelScope.launch(Dispatchers.IO) {
            delay(timeoutMillis)
            withContext(Dispatchers.Main) {
                LogUtils.e("BoxNet_blue_setting_onConnectFail")
                onDisconnected()
            }
        }

        if ("NONE" == authType) {
            authType = "OPEN"
        }

        val devInfo = deviceInfo?.mRealInfo

        // SSID and password pass through encodeUrlSpecialChars so that characters such as & or =
        // in them cannot break the key=value string. A null SSID is sent as an empty value.
        val contextStr = "fname=net&opt=wisp_conf&function=set&region=${devInfo?.regionId}" +
                "&ownerId=${LoginConstant.loginTokenInfo?.userId}&pk=${devInfo?.productKey}&" +
                "dn=${devInfo?.deviceName}&ds=${devInfo?.tbToken}&version=1&" +
                "ssid=${FormatUtils.encodeUrlSpecialChars(wifiInfo.ssid ?: "")}&bssid=${wifiInfo.bssid}&" +
                "channel=${wifiInfo.channel}&security=$authType&" +
                "enc=$encryption&key=${FormatUtils.encodeUrlSpecialChars(pswd)}&" +
                "iot_type=${devInfo?.getIotTyeStr()}&env_id=${AppConfig3.appConfigAccessor.getEnvId()}"

        // Tag 2. onMode2Data parses the join reply and reports on this same statusLiveData.
        BlueService.instance.sendRequest(contextStr, 2)

    }

    override fun onCleared() {
        super.onCleared()
        dataHelper.clearDisposables()
        timer?.cancel()
        dataHelper.clearDisposables()
        netHelper.clearDisposables()
        scopeHelper.clearDisposables()
    }

    /**
     * Starts the wait for the box to come online. It posts STATUS_TIP1, then runs a
     * getCountDownTime() countdown that posts the remaining seconds every second and posts an
     * Error when time runs out.
     */
    override fun disconnect() {
        // Captured before the countdown so that startNetCheck receives the moment the wait began.
        val startTime = System.currentTimeMillis()
        // Only one countdown runs at a time; a second call restarts it and re-arms the 30 s
        // threshold.
        timer?.cancel()
        thresholdPassed = false
        durationLiveData.value =
            NetLiveData.Success(NetLoadingViewNewHelper.NetStatusIndex.STATUS_TIP1.index)
        timer = object : CountDownTimer(getCountDownTime(), 1000) {
            override fun onFinish() {
                thresholdPassed = false
                durationLiveData.value = NetLiveData.Error(null)
            }

            override fun onTick(millisUntilFinished: Long) {
                LogUtils.e("BoxNet_blue_startCountDownTimer_${millisUntilFinished}")
                // Rounds up for display: 89500 ms left gives 89 + 1 = 90.
                val second = millisUntilFinished / 1000
                durationLiveData.value = NetLiveData.Success(second + 1L)

                // 剩余时间达到阈值后开始检测设备是否联网
                if (!thresholdPassed && millisUntilFinished <= getCountDownTime() - 30000) {
                    thresholdPassed = true

                    startNetCheck(startTime)
                }
            }
        }.start()
    }

    private fun startNetCheck(time: Long) {
        // Ping target handed to the polling helper, chosen by the region flag.
        val targetIp = if (AppConfig2.isChina) "114.114.114.114" else "8.8.8.8"
        deviceInfo?.mRealInfo?.let {
            val name = it.name.ifEmpty { defaultName }
            // The countdown time left after the 30 s threshold is passed as the polling budget.
            netHelper.recycleDeviceState(
                scopeHelper,
                it,
                time,
                targetIp,
                getCountDownTime() - 30000,
                name,
                object : ResultCallback2<String> {
                    // A non-blank result replaces the device id. The cached device is then marked
                    // network type 0 and ONLINE, the countdown stops so that onFinish never posts
                    // its Error, and STATUS_TIP2 is posted.
                    override fun onSuccess(t: String?) {
                        if (thresholdPassed) {
                            if (!t.isNullOrBlank()) {
                                deviceInfo?.mRealInfo?.id = t
                            }
                            deviceInfo?.mRealInfo?.networkType = 0
                            deviceInfo?.mRealInfo?.extra?.state = DeviceBoxState.ONLINE

                            timer?.cancel()
                            durationLiveData.value =
                                NetLiveData.Success(NetLoadingViewNewHelper.NetStatusIndex.STATUS_TIP2.index)
                        }
                    }

                    // Failures are ignored here; the countdown's onFinish reports the timeout.
                    override fun onError(code: Int, msg: String?, throwable: Throwable?) {

                    }
                })
        }
    }

    /**
     * On error 0 with a non-empty list, entries are sorted by compareBySignal and distinctBy keeps
     * the first entry per SSID. Each SSID therefore appears once with its highest signal, and
     * entries without an SSID collapse into one. Any other error code posts nothing.
     */
    override fun onMode1Data(data: String) {
        LogUtils.e("BoxNet_blue_setting_3_onWifiListSuccess_read: $data")
        val wifiResult: WifiScanResult? = try {
            Gson().fromJson(data, WifiScanTypeToken().type)
        } catch (e: Exception) {
            e.printStackTrace()
            wifiCardsLiveData.value = NetLiveData.Error(null, 0, "")
            null
        }
        wifiResult?.let {
            // Only a parsed reply cancels the timeout; when parsing fails, the timeout keeps
            // running.
            connectJob?.cancel() // 取消上一个任务

            if (it.error == 0) {
                if (!it.apClientList.isNullOrEmpty()) {
                    val apClientList = it.apClientList
                    apClientList?.let { list ->
                        val sequence = list.asSequence()
                            .sortedWith { a, b -> compareBySignal(a, b) }
                            .distinctBy { item -> extractSsid(item) }
                        val result = sequence.toCollection(ArrayList<WifiCardInfoBean>())
                        wifiCardsLiveData.postValue(NetLiveData.Success(result))
                    }
                }
            }
        } ?: run {
            wifiCardsLiveData.value = NetLiveData.Error(null, 0, "")
        }

    }

    /**
     * Error 0 posts Success(1) and starts the online countdown through disconnect(); any other
     * code posts an Error.
     */
    override fun onMode2Data(data: String) {

        LogUtils.e("BoxNet_blue_setting_onWifiConnectSuccess: $data")
        val wifiResult: WifiConnectBean? = try {
            Gson().fromJson(data, WifiConnectTypeToken().type)
        } catch (e: Exception) {
            e.printStackTrace()
            statusLiveData.value = NetLiveData.Error(null, 0, "")
            null
        }
        wifiResult?.let {
            connectJob?.cancel() // 取消上一个任务
            if (it.error == 0) {
                statusLiveData.value = NetLiveData.Success(1)
                disconnect()
            } else {
                LogUtils.e("BoxNet_blue_setting_2_onWifiConnectSuccess")
                statusLiveData.value = NetLiveData.Error(null, 0, "")
            }
        }
    }

    /**
     * wanphyLink 1 posts Success(1) on errorLiveData and any other value posts Success(3).
     * Unparsable data goes to onDisconnected, which posts -8.
     */
    override fun onMode3Data(data: String) {
        val wifiResult: HardwareSystemStateResult? = try {
            Gson().fromJson(data, HardwareStateTypeToken().type)
        } catch (e: Exception) {
            e.printStackTrace()
            onDisconnected()
            null
        }
        LogUtils.e("BoxNet_blue_step_wired_connect_data_${data}")
        wifiResult?.let {
            connectJob?.cancel() // 取消上一个任务
            if (it.wanphyLink != 1) {
                errorLiveData.value = NetLiveData.Success(3)
            } else {
                errorLiveData.value = NetLiveData.Success(1)
            }
        } ?: run {
            onDisconnected()
        }
    }

    /**
     * Handles the wired setup reply the same way onMode2Data handles the join reply, but reports
     * on countLiveData and parses through WifiConnectResultTypeToken.
     */
    override fun onMode4Data(data: String) {
        LogUtils.e("BoxNet_blue_setting_onWifiConnectSuccess: $data")
        val wifiResult: WifiConnectBean? = try {
            Gson().fromJson(data, WifiConnectResultTypeToken().type)
        } catch (e: Exception) {
            e.printStackTrace()
            countLiveData.value = NetLiveData.Error(null, 0, "")
            null
        }
        wifiResult?.let {
            connectJob?.cancel() // 取消上一个任务
            if (it.error == 0) {
                countLiveData.value = NetLiveData.Success(1)
                disconnect()
            } else {
                LogUtils.e("BoxNet_blue_setting_2_onWifiConnectSuccess")
                countLiveData.value = NetLiveData.Error(null, 0, "")
            }
        }
    }
}
