/*
 * Provisions a box's Wi-Fi over Bluetooth. It connects to the device, asks for nearby access
 * points, shows a filtered list, sends the chosen network's credentials, then waits for the box to
 * show up on the network. Control runs connectBlueDevice → onConnectSuccess → requestApList →
 * onMode1Data for the list. For the config it runs connectWifi → sendWifiConfig → onMode2Data →
 * startCountDown → startNetworkCheck → applyBoxId. A single connectJob is a 15-second watchdog for
 * both the connection and the config reply, and its expiry goes through onDisconnected, which
 * reports failure only while waitingResult is true.
 */
package com.rentetia.moduledevices.module.net.blue

import android.os.CountDownTimer
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.WifiBlueTitleBean
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import com.rentetia.moduledevices.model.bean.WifiConnectBean
import com.rentetia.moduledevices.model.bean.WifiScanResult
import com.rentetia.moduledevices.model.bean.WifiTitleBean
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.bluetooth.BlueService
import com.rentetia.moduledevices.module.net.NetLoadingViewHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppConfig2
import unnamed.AppConfig3
import unnamed.DeviceBoxRepository
import unnamed.DeviceConnectView
import unnamed.DeviceNetworkConfig
import unnamed.FormatUtils
import unnamed.IotDevicesRepository2
import unnamed.NetworkMonitor
import unnamed.ResultCallback2
import unnamed.WifiSecurityUtils

/**
 * BlueService reports its replies by mode straight to this presenter, because it implements
 * BlueService.BlueCallback as well as the view-facing DeviceConnectView.
 */
class BlueNetSettingPresenter(private val view:BoxBlueSettingView) : DeviceConnectView, BlueService.BlueCallback {

    //当前的box信息
    private var boxInfo: BlueDeviceInfo? = null

    /**
     * Holds the access point last passed to sendWifiConfig.
     */
    private var selectedWifi = null as WifiCardInfoBean?

    private var resumed = false

    /**
     * Read with resumed by refreshIfPending, which clears it before calling refresh.
     */
    private var pendingRefresh = false

    private var countDownTimer = null as CountDownTimer?

    //超时进行网络快速判断,尽快刷新界面
    private var retrying = false

    /**
     * Shared watchdog: connectBlueDevice and sendWifiConfig each cancel and replace it, so only
     * the latest 15 s wait is live; replies, close and onDestroy cancel it.
     */
    private var connectJob = null as Job?

    private val listItems = ArrayList<MultiItemEntity>()

    private val disposables = DeviceNetworkConfig()

    private val requestHelper = DeviceBoxRepository()

    //获取Box新ID
    private val scanHelper = IotDevicesRepository2()

    /**
     * Length of the countdown after a successful config reply; the network check starts 30 s in
     * and is given the remaining 60 s.
     */
    private var connectTimeoutMs = 90_000L

    //15s未得到蓝牙的指令超时的定时器
    private val delayMs = 15*1000L

    /**
     * Starts true so that a disconnect or watchdog expiry before any parsed config reply shows the
     * error screen.
     */
    private var waitingResult = true

    /**
     * The context is force-unwrapped, so constructing the presenter throws if the view has no
     * context yet.
     */
    private val networkHelper = NetworkMonitor(view.getViewContext()!!)

    override fun getDeviceInfo(): BlueDeviceInfo? {
        return boxInfo
    }

    override fun onBoxFound() {

    }

    /**
     * 获取ap_clientlist
     */
    private fun requestApList() {
        // If no login token is present, the ownerId value is the text "null"; the reply is parsed
        // in onMode1Data.
        BlueService.instance.sendRequest("fname=net&opt=ap_list&function=get&login=1&version=1&ownerId="+ LoginConstant.loginTokenInfo?.userId, 1)
    }

    private fun startCountDown() {
        // Cancelling first keeps at most one countdown running, and resetting retrying lets the
        // network check fire again for the new countdown.
        countDownTimer?.cancel()
        retrying = false

        view.hideLoading()
        view.setNetStatus(NetLoadingViewHelper.NetStatusIndex.STATUS_TIP1)
        view.refreshState()

        countDownTimer = object : CountDownTimer(connectTimeoutMs, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Adding one makes the display count from 90 down to 1; e.g. 89_990 ms gives 89 +
                // 1 = 90.
                val second = (millisUntilFinished / 1000) + 1
                getRootView().updateProgress(second)
                LogUtils.e("BoxNet_blue_setting_startCountDownTimer_$millisUntilFinished")
                //进行网络监听看一下是否有IP,如果有一下先进行获取ID
                if(!retrying && millisUntilFinished <= connectTimeoutMs - 30*1000) {
                    // With the default timeout the threshold is 90_000 − 30_000 = 60_000 ms, so
                    // the check starts once 30 s have passed, and the flag makes it run once per
                    // countdown.
                    retrying = true
                    startNetworkCheck()
                }
            }

            // Reached only if applyBoxId did not cancel the timer first, i.e. the box was not
            // found in time.
            override fun onFinish() {
                retrying = false
                LogUtils.e("BoxNet_blue_setting_startCountDownTimer")
                getRootView().showError(false)
            }

        }
        countDownTimer?.start()
    }

    /**
     * 发送wifi名和密码
     */
    fun sendWifiConfig(pswd: String, wifiInfo: WifiCardInfoBean) {
        selectedWifi = wifiInfo
        // Kept mutable because a "NONE" auth type is rewritten to "OPEN" before sending.
        var security_str = WifiSecurityUtils.parseAuthType(wifiInfo.security)
        val encryption_str = WifiSecurityUtils.parseEncryption(wifiInfo.security)

        //开启计时等待是否反馈结果
        connectJob?.cancel()
        // Re-arming the flag means a disconnect or a silent box during configuration shows the
        // failure screen; the job reports it on the main thread after 15 s.
        waitingResult = true
        connectJob = GlobalScope.launch(Dispatchers.IO) {
            delay(delayMs)
            withContext(Dispatchers.Main) {
                LogUtils.e("BoxNet_blue_setting_onConnectFail")
                onDisconnected()
            }
        }

        //在连接WiFi前，更新title
        view.updateTitle()
        security_str =if ("NONE" == security_str) "OPEN" else security_str

        // Only the password and the ssid go through encodeUrlSpecialChars; the other values are
        // concatenated as they are.
        val re = "fname=net&opt=wisp_conf&function=set&region=" + boxInfo?.mRealInfo?.regionId +
                "&ownerId=" + LoginConstant.loginTokenInfo?.userId + "&pk=" + (boxInfo?.mRealInfo?.productKey) + "&dn=" + (boxInfo?.mRealInfo?.deviceName) +
                "&ds=" + boxInfo?.mRealInfo?.deviceSecret + "&version=1&ssid=" + FormatUtils.encodeUrlSpecialChars(wifiInfo.ssid ?: "") + "&bssid=" + wifiInfo.bssid +
                "&channel=" + wifiInfo.channel + "&security=" + security_str + "&enc=" + encryption_str + "&key=" + FormatUtils.encodeUrlSpecialChars(pswd)+
                "&iot_type="+boxInfo?.mRealInfo?.getIotTyeStr()+"&env_id="+ AppConfig3.getEnvId()
        // Mode 2 request; the box's answer is handled by onMode2Data.
        BlueService.instance.sendRequest(re, 2)
    }

    /**
     * An empty id keeps the existing oldId, while the network type, online state and view callback
     * are applied either way; cancelling the timer prevents onFinish from showing an error
     * afterwards.
     */
    fun applyBoxId(id:String) {
        //停止加载动画
        view.setNetStatus(NetLoadingViewHelper.NetStatusIndex.STATUS_TIP2)
        view.stopLoading()
        if(id.isNotEmpty()) {
            boxInfo?.mRealInfo?.oldId=id
        }
        boxInfo?.mRealInfo?.networkType=0
        boxInfo?.mRealInfo?.extra?.state= DeviceBoxState.ONLINE
        countDownTimer?.cancel()
        view.onBoxInfo(boxInfo?.mRealInfo)
    }

    fun requestRefresh() {
        refresh()
    }

    fun startNetworkCheck() {
        // A public DNS address chosen by the region flag is passed as the address the device state
        // check uses.
        val ip = if(AppConfig2.isChina) "114.114.114.114" else "8.8.8.8"
        boxInfo?.mRealInfo?.let {
            var printerName = it.name
            // Falls back to a string resource for unnamed devices, or to an empty string if the
            // context is gone.
            if(it.name.isEmpty()) {
                printerName = view.getViewContext()?.resources?.getString(R.string.m_devices_blue_add_hint)?:""
            }
            // The timeout is 90_000 − 30_000 = 60_000 ms, matching the time left on the countdown
            // when this check is started.
            requestHelper.recycleDeviceState(scanHelper,it, ip, connectTimeoutMs -30_000, printerName,object : ResultCallback2<String>{

                // Errors are ignored; the countdown's onFinish reports the failure instead.
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {

                }

                override fun onSuccess(data: String?) {
                    // onFinish clears retrying, so a success arriving after the countdown has
                    // ended is not applied.
                    if(retrying) {
                        applyBoxId(data?:"")
                    }
                }

            })
        }
    }

    /**
     * 连接蓝牙
     */
    fun connectBlueDevice(box: BlueDeviceInfo?) {
        boxInfo = box
        val context = view.getViewContext()
        // Without a context or an address nothing is attempted and no watchdog is started.
        if (context != null && boxInfo?.address != null) {
            LogUtils.e("BoxNet_blue_setting_connectBlueTooth")
            BlueService.instance.connect(context, boxInfo?.address!!, this)
            //开启计时等待是否反馈结果
            connectJob?.cancel()
            connectJob = GlobalScope.launch(Dispatchers.IO) {
                delay(delayMs)
                withContext(Dispatchers.Main) {
                    LogUtils.e("BoxNet_blue_setting_onConnectFail")
                    onDisconnected()
                }
            }
        }
    }

    /**
     * Only the watchdog is cancelled; a running countdown keeps going.
     */
    override fun close() {
        connectJob?.cancel()
    }

    override fun onMode3Data(data: String) {
    }

    override fun onMode4Data(data: String) {
    }

    override fun onDisconnected() {
        // onMode2Data clears waitingResult on a parsed config reply and sendWifiConfig sets it
        // again, so disconnects between the two no longer show the failure screen.
        if(waitingResult) {
            // Detaching the callback stops further Bluetooth replies from reaching this presenter.
            BlueService.instance.clearCallback()
            view.showSetting()
            LogUtils.e("BoxNet_blue_setting_onConnectFail")
            view.showError(false)
        }
    }

    override fun getListItems(): MutableList<MultiItemEntity> {
        return listItems
    }

    /**
     * wifi配网请求反馈接口
     */
    override fun onMode2Data(data: String) {
        LogUtils.e("BoxNet_blue_setting_onWifiConnectSuccess: $data")
        var bean: WifiConnectBean? = null
        try {
            // A parse failure leaves bean null, so the reply is ignored and the watchdog keeps
            // running.
            bean = Gson().fromJson(data, object : TypeToken<WifiConnectBean>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (bean != null) {
            // Any parsed reply ends the wait, whatever its error code, so later disconnects stay
            // silent.
            waitingResult = false
            connectJob?.cancel()
            if (bean.error == 0) {
                view.showSetting()

                startCountDown()
            } else {
                //改变 loading 的状态
                //修改界面为错误
                view.showSetting()
                LogUtils.e("BoxNet_blue_setting_2_onWifiConnectSuccess")
                view.showError(false)
            }
        }
    }

    /**
     * wifi列表反馈接口
     */
    override fun onMode1Data(data: String) {
        LogUtils.e("BoxNet_blue_setting_3_onWifiListSuccess_read: $data")
        var dates: ArrayList<MultiItemEntity>? = null
        var bean: WifiScanResult? = null
        try {
            bean = Gson().fromJson(data, object : TypeToken<WifiScanResult>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (bean != null) {
            //已经获取到wifi列表就被消除掉定时任务
            connectJob?.cancel()
            // A non-zero error or an empty list leaves the screen unchanged, though the watchdog
            // has already been cancelled.
            if (bean.error == 0 && !bean.apClientList.isNullOrEmpty()) {
                val list = bean.apClientList?.let { apClientList ->
                    val scanResult = ArrayList<WifiCardInfoBean>()
                    for (item in apClientList) {
                        LogUtils.e("BoxNet_blue_setting_3_getScanResult: $item")
                        //过滤空名称及设备热点
                        if (item.ssid?.trim()?.isEmpty() == true) continue
                        if (item.ssid?.startsWith("DemoHub") == true) continue
                        //同名wifi只保留信号更强的一个
                        val index = scanResult.indexOfFirst { it.ssid == item.ssid }
                        if (index == -1) {
                            scanResult.add(item)
                        } else {
                            val signal = (item.signal ?: "").toIntOrNull() ?: 0
                            val oldSignal = (scanResult[index].signal ?: "").toIntOrNull() ?: 0
                            if (signal > oldSignal) {
                                scanResult[index] = item
                            }
                        }
                    }
                    scanResult
                }
                if (list != null) {
                    dates = ArrayList<MultiItemEntity>()

                    // Two header rows precede the access points, and the size passed to
                    // loadPageData includes them.
                    dates.add(WifiTitleBean("2"))
                    dates.add(WifiBlueTitleBean("3"))
                    dates.addAll(list)
                }
                if (dates == null) {
                    view.onLoadError(0, "", true)
                }else{
                    //只有拿到数据的时候才清除原来的数据
                    listItems.clear()
                    listItems.addAll(dates)
                    view.loadPageData(0, dates.size, true, false)
                }
            }
        }
    }

    override fun onConnectSuccess() {
        // The connection watchdog stays armed until the list reply arrives in onMode1Data.
        requestApList()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        countDownTimer?.cancel()
        // Releases the subscriptions of all three helpers, then stops the watchdog and detaches
        // from BlueService so no callback arrives after destruction.
        disposables.clearDisposables()
        requestHelper.clearDisposables()
        scanHelper.clearDisposables()
        view.stopLoading()
        connectJob?.cancel()
        BlueService.instance.clearCallback()
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
        LogUtils.e("BoxNet_blue_setting_toPolling onResume")
        // A refresh flagged while paused runs here once the screen is visible again.
        refreshIfPending()
    }

    override fun refresh() {
        // Only shows the scanning message; no request is sent from here.
        val message = view.getViewContext()!!.getString(com.rentetia.moduledevices.R.string.m_devices_text_scaning_wifi)
        view.showLoading(message)
    }

    override fun start() {
        view.onEmpty()
        requestRefresh()
    }

    override fun connectWifi(pswd: String, wifiInfo: WifiCardInfoBean) {
        // Without a connected box the user gets a failure message and no config is sent.
        if(boxInfo == null) {
            view.handleMessage(com.rentetia.moduledevices.R.string.m_devices_tips_connect_wifi_fail)
            return
        }
        view.showCountdown(-100)
        sendWifiConfig(pswd, wifiInfo)
    }

    fun refreshIfPending() {
        if (resumed && pendingRefresh) {
            pendingRefresh =false
            refresh()
        }
    }

    /**
     * Used inside the CountDownTimer object to reach the view.
     */
    fun getRootView() = view
}
