/*
 * Gets a box onto a Wi-Fi network: it checks that the phone is joined to the box's own hotspot,
 * asks the box for the Wi-Fi networks it can see, and sends the chosen network's credentials to
 * it. Box and network calls run as RxJava chains on background schedulers, and their results are
 * shown through rootView on the main thread. Their disposables go into mCompositeDisposable, so
 * onDestroy can release them together. After credentials are sent, a countdown of mTimeout runs.
 * Thirty seconds in, it starts pinging through mBoxConnector, and a returned id marks mDeviceInfo
 * online and hands it back to the view.
 */
package com.rentetia.moduledevices.module.net.mvpcontract

import android.os.CountDownTimer
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxNetworkMode
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.WifiBlueTitleBean
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import com.rentetia.moduledevices.module.net.NetLoadingViewHelper
import java.util.concurrent.TimeUnit
import unnamed.AppConfig
import unnamed.AutoConnectListener
import unnamed.AutoConnectManager
import unnamed.BoxApiClient
import unnamed.BoxConnector
import unnamed.BoxSender
import unnamed.BoxWifiContract
import unnamed.DeviceItem
import unnamed.FileOpenHelper
import unnamed.ListResultCallback
import unnamed.Logger
import unnamed.ResultCallback2 as ResultCallback
import unnamed.AccountManager as UserAccountManager
import unnamed.WifiManagerHelper
import unnamed.WifiSecurityHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.LifecycleOwner

class BoxWifiSettingPresenter(private val rootView: BoxWifiContract.View) : BoxWifiContract.Presenter {

    /**
     * Backs getDataList and is rebuilt on each load. A non-empty result gets a WifiBlueTitleBean
     * header in front of its items.
     */
    private val mDataList = ArrayList<DeviceItem>()
    /**
     * Serves both as the box API client (queryState, pingBox, fetchWifiList, checkBoxPing,
     * sendCredentials) and as the holder of subscriptions that onDestroy disposes.
     */
    private val mCompositeDisposable = BoxApiClient()
    private val mBoxConnector = BoxConnector()
    private val mBoxSender = BoxSender()
    private var mWifiCardInfo: WifiCardInfoBean? = null
    /**
     * Built with the view's context at construction, so getViewContext must already be non-null
     * when the presenter is created, or the !! throws.
     */
    private var mWifiManager: WifiManagerHelper? = WifiManagerHelper(rootView.getViewContext()!!)

    // 倒计时
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * True once the box ping has started in the current countdown. Box ids are applied only while
     * it is set, so results arriving after the timer finishes or after an error are ignored.
     */
    private var mPingFlag = false
    /** 设备连wifi需要用的信息 */
    private var mDeviceInfo: DeviceBoxInfoBean? = null
    /**
     * 3 * 60 * 1000 = 180000 ms. The ping starts when 150000 ms remain and is given that same
     * 150000 ms as its timeout.
     */
    private var mTimeout = 3 * 60 * 1000L

    /**
     * Set when the state query returns 2, meaning the box reports an ownerId. It makes
     * getRequestUserId send the owner's id even for authorised requests.
     */
    private var mPreferOwner = false

    fun getRootView(): BoxWifiContract.View {
        return rootView
    }

    override fun getDataList(): MutableList<DeviceItem> {
        return mDataList
    }

    fun setDeviceInfo(info: DeviceBoxInfoBean?) {
        mDeviceInfo = info
    }

    override fun getDeviceInfo(): DeviceBoxInfoBean? {
        return mDeviceInfo
    }

    override fun getBoxWifiName(): String {
        val wifiSsid = getDeviceInfo()?.wifiSsid
        // Fallback name used in tips when the device info has no SSID.
        return if (wifiSsid.isNullOrEmpty()) {
            "ExampleBox-xxxxxx"
        } else wifiSsid
    }

    override fun refresh() {
        rootView.showStatus(rootView.getViewContext()!!.getString(R.string.m_devices_text_scaning_wifi))
        loadWifiList()
    }

    /**
     * Left empty; loadWifiList replaces the whole list on each refresh.
     */
    override fun loadMore() {

    }

    /**
     * With a known SSID, scanning waits until the phone is confirmed on that hotspot. Any code
     * other than -8, 1 or 2 (including 0 and the -1 from a failed query) shows the not-connected
     * view. Without an SSID, scanning starts at once.
     */
    override fun start() {
        registerAutoConnectListener()
        val wifiSsid = mDeviceInfo?.wifiSsid
        if (!wifiSsid.isNullOrEmpty()) {
            queryWifiConnected(wifiSsid, object : ListResultCallback<Int?> {
                override fun onResult(integer: Int?) {
                    when(integer) {
                        -8 -> {
                            rootView.hideProgress()
                            rootView.showErrorCode(false, integer)
                        }
                        1, 2 -> {
                            mPreferOwner = integer == 2
                            rootView.hideProgress()
                            rescan()
                        }
                        else -> {
                            rootView.hideProgress()
                            rootView.showNotConnected()
                        }
                    }
                }
            }, true)
        } else {
            rootView.hideProgress()
            rescan()
        }
    }

    /**
     * Turns the SSID into a state code on the io thread. It returns 0 when the phone is not on the
     * hotspot, or when the box reports no network or a different network. It returns 1 or 2 when
     * the box's ssid ends with the given one, case-insensitively, and 2 when the box has an owner.
     * It returns -8 otherwise or when the box error is -8, and -1 on any exception. Example: box
     * ssid "lab-Box-01" for ssid "box-01" gives 1 or 2.
     */
    private fun queryWifiConnected(
        ssid: String,
        callback: ListResultCallback<Int?>,
        checkOwner: Boolean = true
    ) {
        val disposable = Observable.just(ssid)
            .map(Function<String, Boolean> { isWifiConnected(it, checkOwner) })
            .map(Function<Boolean, Int> { isConnect ->
                var connectState = -8
                if (isConnect) { // 手机已连上同名WIFI
                    val response = mCompositeDisposable.queryState(getRequestUserId(false))
                    // Parsing through toString lets a numeric or string error compare as a float.
                    // A missing or non-numeric value becomes 0f, which never equals -8.
                    val error = response?.error?.toString()?.toFloatOrNull() ?: 0f
                    val wifiName = response?.ssid
                    // The box is up but joined to no network. This counts as
                    // reachable-but-unconfigured (0) unless it reports -8.
                    if (response != null && wifiName != null && wifiName.isEmpty()) {
                        if (error != -8f) {
                            connectState = 0
                        }
                    } else if (response != null && wifiName != null && wifiName.endsWith(ssid, ignoreCase = true)) {
                        if (error != -8f) {
                            connectState = if (response.ownerId.isNotEmpty()) 2 else 1
                        }
                    } else {
                        connectState = 0
                    }
                } else {
                    connectState = 0
                }
                connectState
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Int> { callback.onResult(it) }, Consumer<Throwable> { callback.onResult(-1) })
        mCompositeDisposable.add(disposable)
    }

    /**
     * 手机是否连接到了指定wifiname的wifi
     */
    private fun isWifiConnected(wifiName: String, checkSsid: Boolean): Boolean {
        // A null manager is treated as state 0. For state 0, checkSsid falls back to pinging the
        // box directly, and any other state counts as not connected.
        return when (mWifiManager?.getConnectState(wifiName) ?: 0) {
            1 -> { true }
            0 -> {
                if (checkSsid) {
                    mCompositeDisposable.pingBox()
                } else false
            }
            else -> false
        }
    }

    private fun rescan() {
        refresh()
    }

    /**
     * Used after failures and disconnects so stale networks are not left on screen.
     */
    private fun resetDataList() {
        mDataList.clear()
        rootView.showNetworkError(true)
    }

    /**
     * The count field carries a status as well as a size: -8 is an error, -2 only updates
     * load-more, -1 is disconnected, and 0 is empty. Example: count 5 with five items leaves six
     * entries in mDataList (header plus five), while showListData gets size 5.
     */
    private fun loadWifiList() {
        mCompositeDisposable.fetchWifiList(rootView.getViewContext()!!, getRequestUserId(false), canManageBox(), object : ResultCallback<CommonListBean<DeviceItem>> {
            override fun onSuccess(bean: CommonListBean<DeviceItem>?) {
                if (bean == null) {
                    // A null body is reported as error code 0 with an empty message, which ends in
                    // showErrorTip rather than the network error view.
                    onError(0, "", null)
                    return
                }
                when(bean.count) {
                    -8 -> rootView.showError(false, -8f)
                    -2 -> rootView.setLoadMoreEnabled(mDataList.isNotEmpty())
                    -1 -> {
                        rootView.showTip(rootView.getViewContext()!!.getString(R.string.m_devices_tips_disconnect, getBoxWifiName()))
                        resetDataList()
                    }
                    0 -> {
                        mDataList.clear()
                        rootView.showErrorTip(0, "", true)
                    }
                    else -> {
                        mDataList.clear()
                        val data = bean.list
                        val size = data?.size ?: 0
                        if (data != null) {
                            if (size > 0) {
                                mDataList.add(WifiBlueTitleBean("3"))
                            }
                            mDataList.addAll(data)
                        }
                        rootView.showListData(0, size, true, false)
                    }
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                mDataList.clear()
                // Only a connect failure shows the network error view; other codes show a tip with
                // the message or a default text.
                if (RetrofitThrowableCode.CONNECT.v == code) {
                    rootView.showNetworkError(true)
                    return
                }
                rootView.showErrorTip(code, msg ?: rootView.getViewContext()!!.getString(R.string.m_devices_text_network_fail), true)
            }
        })
    }

    override fun requestPolling() {
        // Only marks the request. The check itself runs from onResume through pollWhenReady, so a
        // request waits for the next resume.
        pollPending = true
    }

    private var pollPending: Boolean = false

    private var resumed: Boolean = false

    /**
     * The listener is created once but registered on every call. A connect event schedules the
     * hotspot check after 7 s and a disconnect event after 3 s, but scheduleAutoConnect acts only
     * after connectToBoxWifi has set autoConnectPending.
     */
    private fun registerAutoConnectListener() {
        if (autoConnectListener == null) {
            autoConnectListener = object : AutoConnectListener {
                override fun onConnect(isUseCellularNetwork: Boolean) {
                    Logger.log("auto connect connect ")
                    scheduleAutoConnect(7)
                }

                override fun onDisconnect() {
                    Logger.log("auto connect disconnected ")
                    scheduleAutoConnect(3)
                }
            }
        }
        autoConnectListener?.let { AutoConnectManager.register(it) }
    }

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
        Logger.log("toPolling onResume")
        pollWhenReady()
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    /**
     * Clears pollPending before querying, so one request yields one check. A code of 1 or 2
     * reloads the list. Other codes except -8 prompt the user to join the box's Wi-Fi.
     */
    private fun pollWhenReady() {
        if (!resumed || !pollPending) {
            return
        }
        pollPending = false
        val wifiName = getDeviceInfo()?.wifiSsid
        if (wifiName.isNullOrEmpty()) {
            refresh()
            return
        }
        rootView.showStatus("")
        queryWifiConnected(getDeviceInfo()?.wifiSsid!!, object : ListResultCallback<Int?> {
            override fun onResult(integer: Int?) {
                when(integer) {
                    -8 -> {
                        rootView.resetConnectState()
                        rootView.showErrorCode(false, integer)
                    }
                    1, 2 -> {
                        mPreferOwner = integer == 2
                        refresh()
                    }
                    else -> {
                        rootView.resetConnectState()
                        val wifiName = mDeviceInfo?.wifiSsid ?: ""
                        rootView.showConnectWifiTip(wifiName)
                    }
                }
            }
        }, true)
    }

    /**
     * Set when a connect attempt returns 2 and cleared by the first scheduleAutoConnect. Later
     * connect or disconnect events are ignored until the next attempt.
     */
    private var autoConnectPending: Boolean = false

    private var autoConnectListener: AutoConnectListener? = null

    /**
     * Kept outside the composite so the 10-second fallback can be cancelled alone when a listener
     * event arrives first.
     */
    private var delayCheckDisposable: Disposable? = null

    /**
     * 延迟countDown秒后检查手机是否已连上箱子热点
     */
    private fun scheduleAutoConnect(countDown: Long) {
        if (autoConnectPending) {
            autoConnectPending = false
            cancelDelayCheck()
            val disposable = Observable.timer(countDown, TimeUnit.SECONDS)
                .map(Function<Long, Boolean> {
                    val wifiName = getDeviceInfo()?.wifiSsid
                    val connectToBox = if (wifiName.isNullOrEmpty()) {
                        true
                    } else {
                        isWifiConnected(wifiName, true)
                    }
                    connectToBox
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> { connectToBox ->
                    if (connectToBox) {
                        Logger.log("auto connect success")
                        rescan()
                    } else {
                        Logger.log("auto connect fail")
                        resetDataList()
                        rootView.showTip(R.string.m_devices_text_unconnect_to_box_wifi)
                    }
                })
            mCompositeDisposable.add(disposable)
        }
    }

    /**
     * 手机连接箱子发出的热点
     */
    override fun connectToBoxWifi() {
        // Requires mDeviceInfo and its wifiSsid to be non-null; the !! in just() throws on the
        // calling thread otherwise. Result 1 reloads the list. Result 2 leaves the outcome to the
        // auto-connect listener with a 10-second fallback. Anything else, or an exception, shows a
        // connection failure.
        rootView.showStatus(rootView.getViewContext()!!.getString(R.string.m_devices_text_box_auto_connet_wifi))
        val disposable = Observable.just(mDeviceInfo!!.wifiSsid!!)
            .map(Function<String, Int?> {
                mWifiManager?.connect(it, "12345678", 0)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Int?> {
                when(it) {
                    1 -> rescan()
                    2 -> {
                        autoConnectPending = true
                        delayCheckAutoConnectResult()
                    }
                    else -> {
                        resetDataList()
                        rootView.showConnectFailure()
                    }
                }
            }, Consumer<Throwable> {
                resetDataList()
                rootView.showConnectFailure()
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * 先ping箱子，成功后发送wifi信息
     */
    override fun sendWifiToBox(pswd: String, wifiInfo: WifiCardInfoBean) {
        if (mDeviceInfo == null) {
            rootView.showTip(R.string.m_devices_tips_connect_wifi_fail)
            return
        }
        rootView.setProgress(-100L)
        mCompositeDisposable.checkBoxPing(object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                Logger.log("sendWifiToBox ping $result")
                if (result == true) {
                    sendWifiCredentials(pswd, wifiInfo)
                } else {
                    onError(0,"",null)
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                Logger.log("sendWifiToBox OnError")
                rootView.resetPingState()
                rootView.showTip(rootView.getViewContext()!!.getString(R.string.m_devices_tips_disconnect, getBoxWifiName()))
            }
        })
    }

    /**
     * 发送wifi凭证到box
     */
    private fun sendWifiCredentials(wifiPswd: String, wifiInfo: WifiCardInfoBean) {
        mWifiCardInfo = wifiInfo
        val authType = WifiSecurityHelper.getAuthType(wifiInfo.security)
        val encrypt = WifiSecurityHelper.getEncryptType(wifiInfo.security)
        startCountDown()
        rootView.showSending()
        // These !! reads rely on sendWifiToBox having already rejected a null mDeviceInfo.
        val regionId = mDeviceInfo!!.regionId
        val pdkId = mDeviceInfo!!.productKey
        val pdname = mDeviceInfo!!.deviceName
        val pdSecret = mDeviceInfo!!.deviceSecret
        val request = getRequestUserId(true)
        val ssid = wifiInfo.ssid ?: ""
        val bssid = wifiInfo.bssid ?: ""
        val channel = wifiInfo.channel ?: ""
        mCompositeDisposable.sendCredentials(regionId, pdkId, pdname, pdSecret,
            request, ssid, bssid, channel, authType, encrypt, FileOpenHelper.encode(wifiPswd), object : ResultCallback<Map<String, Any?>> {
                override fun onSuccess(map: Map<String, Any?>?) {
                    val error = map?.get("error")?.toString()?.toFloatOrNull() ?: 0f
                    if (error == -8f) {
                        mCountDownTimer?.cancel()
                        mPingFlag = false
                        rootView.showError(false, error)
                    }
                }

                override fun onError(code: Int, msg: String?, e: Throwable?) {
                }
            })
    }

    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        mCountDownTimer?.cancel()
        mPingFlag = false
        rootView.showPreparing()
        rootView.showStatusTip(NetLoadingViewHelper.NetStatusIndex.STATUS_TIP1)
        rootView.resetPingState()
        mCountDownTimer = object : CountDownTimer(mTimeout, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                rootView.showCountDown(millisUntilFinished / 1000 + 1)
                if (!mPingFlag && millisUntilFinished <= mTimeout - 30 * 1000) {
                    mPingFlag = true
                    startBoxPing()
                }
            }

            override fun onFinish() {
                mPingFlag = false
                rootView.showError(false)
            }
        }
        mCountDownTimer?.start()
    }

    /**
     * 去ping box
     */
    fun startBoxPing() {
        val ping = if (AppConfig.isOverseas()) "8.8.8.8" else "114.114.114.114"
        mDeviceInfo?.let { device ->
            //兼容name为空的情况
            val name1 = device.name.let { name ->
                if (name.isEmpty()) {
                    rootView.getViewContext()?.resources?.getString(R.string.m_devices_blue_add_hint) ?: ""
                } else {
                    device.name
                }
            }
            // Matches the time left on the countdown when the ping starts: 180000 - 30000 = 150000
            // ms.
            val timeout = mTimeout - 30 * 1000
            mBoxConnector.connect(mBoxSender, device, ping, timeout, mDeviceInfo?.typeFrom == 0,
                name1, object : ResultCallback<String?> {
                override fun onSuccess(result: String?) {
                    if (mPingFlag) {
                        onBoxIdReceived(result ?: "")
                    }
                }

                override fun onError(code: Int, msg: String?, e: Throwable?) {
                }
            })
        }
    }

    /**
     * An empty id keeps the existing one. Cancelling the timer stops onFinish from showing the
     * error after success. This requires mDeviceInfo to be non-null.
     */
    private fun onBoxIdReceived(id: String) {
        // 显示配网成功信息
        rootView.showStatusTip(NetLoadingViewHelper.NetStatusIndex.STATUS_TIP2)
        rootView.hideStatus()
        // 更新数据
        if (id.isNotEmpty()) {
            mDeviceInfo?.id = id
        }
        mDeviceInfo!!.networkType = DeviceBoxNetworkMode.WIFI.v
        mDeviceInfo!!.extra.state = DeviceBoxState.ONLINE
        mCountDownTimer?.cancel()
        rootView.updateDeviceInfo(mDeviceInfo)
    }

    /**
     * Unregisters the listener and cancels the fallback and timer before disposing the clients, so
     * no callback reaches a destroyed view.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        cancelDelayCheck()
        autoConnectListener?.let { AutoConnectManager.unregister(it) }
        mCountDownTimer?.cancel()
        mCompositeDisposable.dispose()
        mBoxConnector.dispose()
        mBoxSender.dispose()
        rootView.hideStatus()
    }

    private fun cancelDelayCheck() {
        Logger.log("clearDelayCheckAuto ")
        delayCheckDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * Any earlier fallback is disposed first, so only one is pending. If no auto-connect event
     * replaces it within 10 s, the attempt is treated as failed.
     */
    private fun delayCheckAutoConnectResult() {
        Logger.log("delayCheckAutoConnectResult")
        delayCheckDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        delayCheckDisposable = Observable.timer(10L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> {
                Logger.log("delayCheckAutoConnectResult do")
                resetDataList()
                rootView.showTip(R.string.m_devices_text_unconnect_to_box_wifi)
            })
    }

    /**
     * Uses the logged-in user id when there is no device info, when permissions are unsupported,
     * or when the box has no owner or no permission. Otherwise it uses the owner's id unless auth
     * is requested without mPreferOwner. Example: an owned box with permission and mPreferOwner
     * false gives ownerUserId for auth=false and the login id for auth=true. A null id becomes "".
     */
    private fun getRequestUserId(auth: Boolean = false): String {
        var userId: String? = null
        mDeviceInfo?.let { info ->
            userId = if (!info.isSupportPermission || !info.hasBoxOwner() || !info.hasPermission()) {
                // 设备不需要做权限处理
                // 设备需要做权限处理，但无主或无权限
                UserAccountManager.UserSession.getLoginToken()?.userId
            } else if (mPreferOwner || !auth) {
                info.ownerUserId
            } else {
                UserAccountManager.UserSession.getLoginToken()?.userId
            }
        } ?: run {
            userId = UserAccountManager.UserSession.getLoginToken()?.userId
        }
        return userId ?: ""
    }

    /**
     * True without device info or permission support; otherwise the box must have an owner and the
     * user permission. Passed to fetchWifiList.
     */
    fun canManageBox(): Boolean {
        mDeviceInfo?.let { info ->
            return if (!info.isSupportPermission) true else info.hasBoxOwner() && info.hasPermission()
        }
        return true
    }
}
