/*
 * Drives Wi-Fi setup for a box over Bluetooth. It connects a BlueClient to the chosen device, asks
 * it for the access points it can see and loads the box's info, then sends the chosen network's
 * credentials and waits for the box to come online. Replies arrive through the BlueClient.Callback
 * methods, which parse JSON and update the view. A coroutine watchdog in launchedJob reports
 * failure if no parsed reply comes back within delayMillis; bindDevice and sendWifiConfig each
 * replace it. After the credentials are accepted, a countdown runs and, 30 seconds in, starts a
 * ping whose success marks the box online.
 */
package com.rentetia.moduledevices.module.net.blue

import android.os.CountDownTimer
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.WifiBlueTitleBean
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import com.rentetia.moduledevices.model.bean.WifiConnectBean
import com.rentetia.moduledevices.model.bean.WifiScanResult
import com.rentetia.moduledevices.model.bean.WifiTitleBean
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.net.NetLoadingViewHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountManager
import unnamed.BlueClient
import unnamed.BoxBlueSettingContract
import unnamed.BoxRepository
import unnamed.FileOpenHelper
import com.rentetia.libutils.LogUtils
import androidx.lifecycle.LifecycleOwner
import unnamed.PingRepository
import unnamed.RegionConfig
import unnamed.ResultCallback2 as ResultCallback
import unnamed.WifiListItem
import unnamed.WifiRepository
import unnamed.WifiSecurityUtils
import unnamed.WifiSocketHelper

class BoxBlueSettingPresenter(val rootView: BoxBlueSettingContract.View) : BlueClient.Callback, BoxBlueSettingContract.Presenter {

    private var blueDeviceInfo: BlueDeviceInfo? = null
    private var wifiCardInfo: WifiCardInfoBean? = null
    private var resumed: Boolean = false
    /**
     * Read by refreshIfReady together with resumed; a refresh runs only when both are true.
     */
    private var pendingRefresh: Boolean = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * True from the moment the countdown starts the heartbeat until the countdown finishes; ping
     * successes outside that window are ignored.
     */
    private var timeoutFlag: Boolean = false
    /**
     * Set only by a successful loadBoxInfo; connectWifi refuses to send credentials until it is
     * set, and onBindSuccess updates it in place before passing it to the view.
     */
    private var boxInfo: DeviceBoxInfoBean? = null
    /**
     * Holds the single watchdog coroutine; it is cancelled before being replaced, so only the
     * latest request can trigger onConnectFailed.
     */
    private var launchedJob: Job? = null
    /**
     * The same instance is returned by getDataList, so the view reads it directly; onRead clears
     * and refills it in place.
     */
    private val dataList = ArrayList<WifiListItem>()
    private val wifiTaskHelper: WifiRepository = WifiRepository()
    private val boxTaskHelper: BoxRepository = BoxRepository()
    private val pingTaskHelper: PingRepository = PingRepository()
    /**
     * 180000 ms is the full wait after credentials are accepted; the ping runs for this minus
     * 30000 ms.
     */
    private var timeoutMillis: Long = 1000L * 60 * 3
    private val delayMillis: Long = 15 * 1000L
    private var autoRetry: Boolean = true
    /**
     * Built eagerly with a non-null-asserted context, so the view must already have a context when
     * the presenter is created.
     */
    private val wifiSocket: WifiSocketHelper = WifiSocketHelper(rootView.getViewContext()!!)
    private val httpClient: BlueClient = BlueClient()
    override fun getDataList(): MutableList<WifiListItem> = dataList

    /**
     * The device is stored even when the context or address is missing, but then nothing connects
     * and no watchdog starts. Otherwise the watchdog calls onConnectFailed on the main thread
     * after 15 s unless a parsed onRead or onWifiConnectSuccess reply cancels it first.
     */
    override fun bindDevice(info: BlueDeviceInfo) {
        blueDeviceInfo = info
        val context = rootView.getViewContext()
        val address = blueDeviceInfo?.address
        if (context == null || address == null) {
            return
        }
        httpClient.connect(context, address, this)
        launchedJob?.cancel()
        launchedJob = GlobalScope.launch(Dispatchers.IO) {
            delay(delayMillis)
            withContext(Dispatchers.Main) { onConnectFailed() }
        }
    }

    override fun onConnected() {
        // Both requests start together: the AP list reply comes back through onRead, while box
        // info arrives on the repository callback.
        requestApList()
        loadBoxInfo()
    }

    override fun onConnectFailed() {
        // Shared by the connect watchdog and the config watchdog; when it reports, it clears the
        // loading view before showing the failure.
        if (autoRetry) {
            rootView.hideLoading()
            rootView.showConnectResult(false)
        }
    }

    //获取device信息
    private fun loadBoxInfo() {
        // Keeps the part after the first dash, e.g. "Box-ABC123" gives "ABC123"; with no dash,
        // indexOf returns -1, so the whole name is used, and a null name gives an empty string.
        val name = blueDeviceInfo?.name ?: ""
        val realName = name.substring(name.indexOf("-") + 1)
        boxTaskHelper.getBoxInfo(realName, "", object : ResultCallback<DeviceBoxInfoBean> {

            override fun onSuccess(bean: DeviceBoxInfoBean?) {
                // A null bean counts as a failure, so the view shows the error and boxInfo stays
                // unset, which blocks connectWifi.
                if (bean == null) {
                    onFailure(0, null, null)
                } else {
                    boxInfo = bean
                }
            }

            override fun onFailure(i: Int, msg: String?, t: Throwable?) {
                rootView.showError(0, "", true)
            }
        })

    }

    override fun onWifiConnectSuccess(data: String) {
        LogUtils.d("BoxBlue", "onWifiConnectSuccess: $data")
        // Malformed JSON yields null and nothing else happens, so the watchdog keeps running and
        // will report failure.
        val bean = try {
            val type = object : TypeToken<WifiConnectBean>() {}.type
            Gson().fromJson<WifiConnectBean>(data, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        bean?.let {
            // After a successful config reply, onConnectFailed stops reporting, so a later
            // watchdog firing shows nothing.
            autoRetry = it.error != 0
            launchedJob?.cancel()
            // On error 0 the countdown wait begins; any other code shows failure at once.
            if (it.error == 0) {
                rootView.hideLoading()
                startWaiting()
            } else {
                rootView.hideLoading()
                rootView.showConnectResult(false)
            }
        }
    }

    override fun onNotify(data: String) {
        TODO("Not yet implemented")
    }

    //结果
    override fun onRead(data: String) {
        LogUtils.d("BoxBlue", "read: $data")
        // Unparsable data gives null and leaves the watchdog running.
        val scanResult = try {
            val type = object : TypeToken<WifiScanResult>() {}.type
            Gson().fromJson<WifiScanResult>(data, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        scanResult?.let {
            // Any parsed reply cancels the watchdog, even one with a nonzero error or an empty
            // list; in those cases dataList keeps its old contents.
            launchedJob?.cancel()
            if (it.error == 0) {
                val clients = it.apClientList ?: return
                if (clients.isEmpty()) return
                val apClientList = ArrayList<WifiCardInfoBean>()
                for (card in clients) {
                    LogUtils.d("getScanResult", card.toString())
                    // Blank SSIDs are dropped, but entries with a null SSID are kept and match
                    // each other as duplicates.
                    if (null != card.ssid && card.ssid!!.trim().isEmpty()) {
                        continue
                    }
                    // Networks whose SSID starts with this prefix are left out of the list.
                    if (null != card.ssid && card.ssid!!.startsWith("CXSWBox")) {
                        continue
                    }
                    // -1 means a new SSID; -2 is set below as a marker that the existing entry
                    // stays.
                    var index: Int = apClientList.indexOfFirst { item -> item.ssid==card.ssid }
                    if (index != -1) {
                        // Missing or unparsable signals count as negative infinity, so a new "-40"
                        // replaces a kept "-60", while a new "abc" never replaces anything.
                        val signal = card.signal?.trim()?.toDoubleOrNull() ?: Double.NEGATIVE_INFINITY
                        val apClient = apClientList[index]
                        val otherSignal = apClient.signal?.trim()?.toDoubleOrNull() ?: Double.NEGATIVE_INFINITY
                        // Signals are compared as numbers. On a tie or a lower value,
                        // the entry already kept for that SSID stays.
                        if (signal <= otherSignal){
                            index = -2
                        }
                    }
                    when (index) {
                        -1 -> apClientList.add(card)
                        //如果相同，且新的wifi信号没有原来的强，则不处理
                        -2 -> continue
                        else -> apClientList[index] = card
                    }
                }
                val data = ArrayList<WifiListItem>()
                // The two header items take positions 0 and 1, so access points start at index 2.
                data.add(0, WifiBlueTitleBean("3"))
                data.add(1, WifiTitleBean("2"))
                data.addAll(apClientList)
                dataList.clear()
                dataList.addAll(data)
                // The view is told the whole list, headers included, was inserted from position 0.
                rootView.notifyDataInserted(0, data.size, true, false)
            }
        }
    }

    override fun getBlueDevice(): BlueDeviceInfo? {
        return blueDeviceInfo
    }

    override fun refresh() {
        // Throws if the view has no context.
        val context = rootView.getViewContext()!!
        rootView.showScanning(context.getString(R.string.m_devices_text_scaning_wifi))
        requestApList()
    }

    override fun start() {
        rootView.showLoading()
        scheduleRefresh()
    }

    override fun loadMore() {

    }

    private fun scheduleRefresh() {
        refresh()
    }

    private fun requestApList() {
        // With no session, ownerId carries the literal text "null", since string templates render
        // null that way.
        val userId = AccountManager.UserSession.getTokenInfo()?.userId
        httpClient.send("fname=net&opt=ap_list&function=get&login=1&version=1&ownerId=$userId",
                1)
    }

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
        LogUtils.d("toPolling onResume")
        refreshIfReady()
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    private fun refreshIfReady() {
        if (resumed && pendingRefresh) {
            // The flag is cleared before refreshing, so one pending request triggers exactly one
            // refresh.
            pendingRefresh = false
            refresh()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancelling the countdown keeps onFinish from reporting a failure after the screen is
        // gone.
        countDownTimer?.cancel()
        wifiTaskHelper.clear()
        boxTaskHelper.clear()
        pingTaskHelper.clear()
        rootView.stopAnimation()
        httpClient.disconnect()
        launchedJob?.cancel()
    }


    override fun connectWifi(pswd: String, wifiInfo: WifiCardInfoBean) {
        // boxInfo comes only from a successful loadBoxInfo, so this fails until that reply has
        // arrived.
        if (blueDeviceInfo == null || boxInfo == null) {
            rootView.showToast(R.string.m_devices_tips_connect_wifi_fail)
            return
        }
        rootView.updateProgress(-100)
        sendWifiConfig(pswd, wifiInfo)
    }

    private fun sendWifiConfig(s: String, wifi: WifiCardInfoBean) {
        wifiCardInfo = wifi
        val safeType = wifi.security
        val security = WifiSecurityUtils.getEncryptType(safeType)
        val enc = WifiSecurityUtils.getAuthType(safeType)
        // A fresh watchdog starts before sending, so the config reply must arrive within 15 s for
        // onWifiConnectSuccess to cancel it.
        launchedJob?.cancel()
        launchedJob = GlobalScope.launch(Dispatchers.IO) {
            delay(delayMillis)
            withContext(Dispatchers.Main) { onConnectFailed() }
        }
        rootView.showSending()


        val sb = StringBuilder()
        val box = boxInfo
        sb.append("fname=net&opt=wisp_conf&function=set&")
                .append("region=").append(box?.regionId)
                .append("&ownerId=").append(AccountManager.UserSession.getTokenInfo()?.userId)
                .append("&pk=").append(box?.productKey)
                .append("&dn=").append(box?.deviceName)
                .append("&ds=").append(box?.deviceSecret)
                .append("&version=").append(1)
                .append("&ssid=").append(wifi.ssid)
                .append("&bssid=").append(wifi.bssid)
                .append("&channel=").append(wifi.channel)
                .append("&security=")
                .append(if ("NONE" == enc) "OPEN" else enc + "&enc=" + security + "&key=" + FileOpenHelper.encode(s))

        val msg = sb.toString()
        httpClient.send(msg, 2)
    }

    //等待中
    private fun startWaiting() {
        // Cancels any earlier timer and resets timeoutFlag, so a restart begins a fresh three
        // minutes with its own heartbeat.
        countDownTimer?.cancel()
        timeoutFlag = false
        rootView.showWaiting()
        rootView.setNetStatus(NetLoadingViewHelper.NetStatusIndex.STATUS_TIP1)
        rootView.startAnimation()
        countDownTimer = object : CountDownTimer(timeoutMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Adding one rounds the display up: 179500 ms remaining shows 180, and 500 ms
                // shows 1.
                rootView.updateCountDown(millisUntilFinished / 1000 + 1)
                // With 180000 ms, this first holds once 150000 ms or less remain, about 30 s in;
                // the flag makes the heartbeat start only once.
                if (!timeoutFlag && millisUntilFinished <= timeoutMillis - 30000) {
                    timeoutFlag = true
                    startHeartbeat()
                }
            }

            override fun onFinish() {
                // Resetting the flag makes any later ping success be ignored.
                timeoutFlag = false
                rootView.showConnectResult(false)
            }
        }
        countDownTimer?.start()
    }

    /**
     * 保活 ping
     */
    override fun startHeartbeat() {
        val ip = if (RegionConfig.isDomestic()) "114.114.114.114" else "8.8.8.8"
        // Without boxInfo no ping starts, and the countdown simply runs out.
        boxInfo?.let { box ->
            val name = box.name.takeIf { it.isNotEmpty() }
                    ?: (rootView.getViewContext()?.resources?.getString(R.string.m_devices_blue_add_hint) ?: "")
            // The ping gets the remaining 150000 ms of the countdown; the boolean is true only for
            // device type 0. Failures are ignored, so the countdown decides the outcome.
            boxTaskHelper.startPing(pingTaskHelper, box, ip, timeoutMillis - 30000, blueDeviceInfo?.type == 0, name,
                    object : ResultCallback<String> {
                        override fun onSuccess(s: String?) {
                            if (timeoutFlag)
                                onBindSuccess(s ?: "")
                        }

                        override fun onFailure(i: Int, msg: String?, t: Throwable?) {
                        }
                    })
        }
    }

    private fun onBindSuccess(s: String) {
        rootView.setNetStatus(NetLoadingViewHelper.NetStatusIndex.STATUS_TIP2)
        rootView.stopAnimation()
        // An empty id from the ping keeps the existing id.
        if (s.isNotEmpty()) {
            boxInfo?.id = s
        }
        boxInfo!!.networkType = 0
        boxInfo!!.extra.state = DeviceBoxState.ONLINE
        // Stops the countdown so onFinish cannot report failure after this success.
        countDownTimer?.cancel()
        rootView.showBindSuccess(boxInfo)
    }

    override fun onBindResult(data: String) {
    }
}
