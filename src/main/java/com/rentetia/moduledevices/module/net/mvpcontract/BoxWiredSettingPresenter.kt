/*
 * Drives the wired network setup screen for a box device. It checks that the phone is on the box's
 * Wi-Fi, pings the box and asks it to connect, then waits up to three minutes for the box to come
 * online. start queries the box state over its Wi-Fi and enables the action button. pingBox then
 * starts a countdown and the connect request, and 30 seconds into the countdown a single Wi-Fi
 * validation runs whose success marks the box online. connectBoxWifi and the auto-connect listener
 * share delayedCheckPending and a 10-second delayed check to decide whether the button stays
 * enabled; setDeviceBoxInfo must come before start.
 */
package com.rentetia.moduledevices.module.net.mvpcontract

import unnamed.ApiUrlConfig
import android.os.CountDownTimer
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxNetworkMode
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.module.net.NetLoadingViewHelper
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import unnamed.AccountManager
import unnamed.AutoConnectListener
import unnamed.AutoConnectManager
import unnamed.BoxNetRequester
import unnamed.BoxWiredSettingContract
import unnamed.ConnectParams
import unnamed.DebugLog
import unnamed.ListResultCallback
import unnamed.NetEnvironment
import unnamed.ResultCallback2 as ResultCallback
import unnamed.WifiHelper
import unnamed.WifiValidator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.LifecycleOwner

/**
 * T0 有线联网设置presenter
 */
class BoxWiredSettingPresenter(rootView: BoxWiredSettingContract.View) : BoxWiredSettingContract.Presenter {


    /**
     * 视图实例
     */
    private val rootView: BoxWiredSettingContract.View

    /**
     * 设备信息
     */
    private var deviceBoxInfo: DeviceBoxInfoBean? = null

    /**
     * 页面是否处于resume状态
     */
    private var resumed = false

    /**
     * 是否等待连接T0
     */
    private var pendingConnect = false

    /**
     * 自动连接回调
     */
    private var autoConnectListener: AutoConnectListener? = null

    /**
     * 是否需要延时检测自动连接结果
     */
    private var delayedCheckPending = false

    /**
     * 倒计时定时器
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * 是否已开始验证Wi-Fi联网结果
     */
    private var timerExpired = false

    /**
     * 延时检测自动连接结果任务
     */
    private var delayCheckDisposable: Disposable? = null

    /**
     * 设备是否已有绑定用户
     */
    private var useLoginUser = false

    /**
     * Ping或查询状态
     */
    private val disposables = BoxNetRequester()
    /**
     * 连接wifi任务
     */
    private val wifiHelper: WifiHelper

    /**
     * 验证Wi-Fi是否能联网
     */
    private val wifiValidator = WifiValidator()

    /**
     * 管理联动管理各参数
     */
    private val connectParams = ConnectParams()

    /**
     * 倒计时计数器，3分钟
     */
    private val timeoutMillis = 3 * 60 * 1000L

    init {
        this.rootView = rootView
        // The view must already have a context when the presenter is built, because the Wi-Fi
        // helper is created from it with a non-null assertion.
        wifiHelper = WifiHelper(rootView.getViewContext()!!)
    }

    fun getRootView():BoxWiredSettingContract.View{
        return rootView
    }

    /**
     * 外部传入设备信息
     */
    fun setDeviceBoxInfo(bean: DeviceBoxInfoBean?) {
        // Must be set before start, because start, the resume retry and the ping flow all read the
        // SSID and the ids from this object.
        this.deviceBoxInfo = bean
    }

    override fun getDeviceBoxInfo(): DeviceBoxInfoBean? {
        return deviceBoxInfo
    }

    /**
     * Falls back to a fixed default name when the info is missing or its SSID is null or empty, so
     * tips always have a name to show.
     */
    override fun getBoxWifiName(): String {
        return getDeviceBoxInfo()?.wifiSsid.let {
            if (it.isNullOrEmpty()) "CXSWBox-xxxxxx" else it
        }
    }

    /**
     * The listener is registered first so Wi-Fi changes during the initial query are caught.
     * Result -8 shows that error code, and 1 or 2 enables the button, recording in useLoginUser
     * whether the box has an owner (2). Anything else shows the connection failure, including the
     * -1 from a failed stream. Without an SSID the button is disabled.
     */
    override fun start() {
        registerAutoConnectListener()

        val wifiName = deviceBoxInfo?.wifiSsid
        if (!wifiName.isNullOrEmpty()) {
            connectWifiWithCallback(wifiName, object : ListResultCallback<Int> {
                override fun onResult(result: Int?) {
                    if (result != null && result == -8) {
                        rootView.hideLoading()
                        rootView.showErrorCode(-8f)

                    } else if (result != null && result == 1 || result != null && result == 2) {
                        useLoginUser = result == 2
                        rootView.hideLoading()
                        rootView.setButtonEnabled(true)

                    } else {
                        rootView.hideLoading()
                        rootView.showConnectFailed()
                    }
                }
            }, true)
        } else {
            rootView.hideLoading()
            rootView.setButtonEnabled(false)
        }
    }

    /**
     * 连接wifi
     * @param autoConnectBox 是否自动连接T0
     */
    private fun connectWifiWithCallback(
        wifiName: String,
        callback: ListResultCallback<Int>,
        autoConnectBox: Boolean = true
    ) {
        // Runs on the IO scheduler and reports on the main thread. The code is 0 when Wi-Fi is not
        // connected, when the box returns no state, or when its SSID is empty or doesn't end with
        // wifiName (case ignored). It is -8 when the error field parses to -8; otherwise it is 2
        // if the box has an owner id and 1 if not. For example, a matching SSID with error 0 and a
        // non-empty ownerId yields 2.
        val disposable = Observable.just(wifiName)
            .map(Function<String, Boolean> { wifiSsid -> checkWifiConnected(wifiSsid, autoConnectBox) })
            .map(Function<Boolean, Int> { connected ->
                if (connected) {
                    val status = disposables.queryState(resolveUserId())
                    // The error field is stringified and parsed, so a missing or non-numeric value
                    // counts as 0.
                    val error = if (status != null) {
                        (status.error.toString().toFloatOrNull() ?: 0F)
                    } else {
                        0F
                    }
                    // Even with an empty SSID a -8 error is still reported as -8 instead of a
                    // plain failure.
                    if (status != null && status.ssid?.isEmpty() == true) {
                        return@Function if (error == -8F) -8 else 0
                    } else if (status != null) {
                        if (status.ssid?.endsWith(wifiName, true) == true) {
                            return@Function if (error == -8F) -8 else if (!status.ownerId.isNullOrEmpty()) {
                                2
                            } else {
                                1
                            }
                        }

                    }
                }
                0
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResultConsumer(callback), ErrorResultConsumer(callback))
        // Kept in the requester so onDestroy can clear it along with the other pending requests.
        disposables.add(disposable)
    }

    /**
     * 检查wifi是否连接，状态未知时按flag判断是否检测T0连接
     */
    private fun checkWifiConnected(wifiSsid: String, autoConnectBox: Boolean): Boolean {
        // Status 1 from the helper counts as connected. Status 0 asks the box itself, but only
        // when autoConnectBox is set, and any other status is not connected.
        return when (wifiHelper.checkWifiStatus(wifiSsid)) {
            0 -> if (autoConnectBox) disposables.checkConnected() else false
            1 -> true
            else -> false
        }
    }

    /**
     * 当前页面是否加载
     */
    override fun onResume(owner: LifecycleOwner) {
        // Each resume retries a connection only if markPendingConnect was called since the last
        // attempt.
        resumed = true
        tryConnectOnResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Timers, the listener registration, pending requests and validation state are all torn
        // down before the view is released.
        cancelDelayCheck()
        countDownTimer?.cancel()
        autoConnectListener?.let { AutoConnectManager.unregister(it) }
        disposables.clear()
        wifiValidator.clear()
        connectParams.clear()
        rootView.release()
    }

    /**
     * 设置标记等待连接T0
     */
    override fun markPendingConnect() {
        pendingConnect = true
    }

    /**
     * ping T0设备
     */
    override fun pingBox() {
        // Shows status code -100 while pinging. A true ping with device info starts the countdown
        // before sending the connect request. A false or null ping, or missing info, goes through
        // onError, which stops the connecting state and shows a disconnect tip naming the box
        // Wi-Fi.
        rootView.showStatusCode(-100)
        disposables.ping(object : ResultCallback<Boolean> {
            override fun onSuccess(value: Boolean?) {
                DebugLog.i("preConnectWired ping $value")
                if (value == true && deviceBoxInfo != null) {
                    deviceBoxInfo?.let {
                        startCountDown()
                        preConnectWired(it)
                    }
                } else {
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, error: String?, throwable: Throwable?) {
                DebugLog.i("preConnectWired error")
                rootView.stopConnecting()
                rootView.showTip(
                    rootView.getViewContext()!!.getString(
                        R.string.m_devices_tips_disconnect,
                        getBoxWifiName()
                    )
                )
            }
        })
    }

    /**
     * 连接T0设备wifi
     */
    override fun connectBoxWifi() {
        rootView.showTip(
            rootView.getViewContext()!!.getString(
                R.string.m_devices_text_box_auto_connet_wifi
            )
        )
        // deviceBoxInfo must be set here. Result 1 enables the button, and result 2 arms
        // delayedCheckPending and starts the 10-second delayed check, leaving the auto-connect
        // listener to decide the outcome. Any other result, or an error, disables the button and
        // offers a retry.
        val disposable = Observable.just(deviceBoxInfo!!.wifiSsid)
            .map(Function<String, Int> { ssid ->
                wifiHelper.connectWifi(
                    ssid,
                    "12345678",
                    0
                )
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Int> { result ->
                if (result != null && result == 1) {
                    rootView.setButtonEnabled(true)

                } else if (result != null && result == 2) {
                    delayedCheckPending = true
                    delayCheckAutoConnectResult()
                } else {
                    rootView.setButtonEnabled(false)
                    rootView.showRetryButton()
                }
            }, Consumer<Throwable> {
                rootView.setButtonEnabled(false)
                rootView.showRetryButton()
            })
        disposables.add(disposable)
    }

    /**
     * 开始3分钟倒计时
     */
    private fun startCountDown() {
        // Cancelling a previous timer first keeps a repeated ping from running two countdowns at
        // once.
        countDownTimer?.cancel()
        timerExpired = false
        rootView.resetCountDown()
        rootView.showNetStatus(NetLoadingViewHelper.NetStatusIndex.STATUS_TIP1)
        rootView.stopConnecting()
        countDownTimer = object : CountDownTimer(timeoutMillis, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                rootView.setCountDownVisible(false)
                // Adding one rounds the display up: with 179,400 ms left the view shows 179 + 1 =
                // 180.
                rootView.showCountDown(millisUntilFinished / 1000L + 1L)
                // Fires on the first tick with at most 150,000 ms left, 30 seconds after the
                // start. Setting timerExpired before the call stops later ticks from starting a
                // second validation.
                if (!timerExpired && millisUntilFinished <= timeoutMillis - 30000L) {

                    timerExpired = true
                    validateWifiSetting()
                }
            }

            override fun onFinish() {
                // Clearing the flag makes a validation success that arrives after the timeout
                // error get ignored.
                timerExpired = false
                rootView.showErrorCode()
            }

        }
        countDownTimer?.start()
    }

    /**
     * 页面可见且等待连接T0设备时，检查并连接
     */
    private fun tryConnectOnResume() {
        // pendingConnect is cleared before connecting, so one mark allows one attempt. A mark made
        // while already resumed waits for the next onResume.
        if (resumed && pendingConnect) {
            pendingConnect = false
            val wifiName = getDeviceBoxInfo()?.wifiSsid
            if (wifiName.isNullOrEmpty()) {
                rootView.setButtonEnabled(true)
            } else {
                rootView.showTip("")
                connectWifiWithCallback(wifiName, object : ListResultCallback<Int> {
                    override fun onResult(result: Int?) {
                        rootView.dismissConnecting()
                        // Uses the same codes as start, but a failure disables the button and
                        // shows the SSID again instead of the failure screen.
                        if (result != null && result == -8) {
                            rootView.showErrorCode(-8f)
                        } else if (result != null && result == 1 || result != null && result == 2) {
                            useLoginUser = result == 2
                            rootView.setButtonEnabled(true)
                        } else {
                            rootView.setButtonEnabled(false)
                            rootView.showWifiName(getDeviceBoxInfo()?.wifiSsid.let {
                                if (it.isNullOrEmpty()) "" else it
                            })
                        }
                    }

                })
            }
        }
    }

    private fun registerAutoConnectListener() {
        // The listener is built only once, so repeated start calls register the same instance that
        // onDestroy unregisters.
        if (this.autoConnectListener == null) {
            this.autoConnectListener = object : AutoConnectListener {

                override fun onConnectChanged(connected: Boolean) {
                    // Any connection change rechecks after 7 seconds and a disconnect after 3;
                    // both do nothing unless connectBoxWifi armed delayedCheckPending.
                    scheduleAutoConnectCheck(7L)
                }

                override fun onDisconnected() {
                    DebugLog.i("auto connect disconnected ")
                    scheduleAutoConnectCheck(3L)
                }
            }
        }
        autoConnectListener?.let { AutoConnectManager.register(it) }
    }

    private fun scheduleAutoConnectCheck(delaySeconds: Long) {
        // The flag is consumed here, so only the first event after connectBoxWifi's result 2
        // schedules a recheck. That recheck replaces the pending 10-second delayed check.
        if (delayedCheckPending) {
            delayedCheckPending = false
            cancelDelayCheck()
            val disposable = Observable.timer(delaySeconds, TimeUnit.SECONDS)
                .map(Function<Long, Boolean> { tick ->
                    var connected = true
                    val wifiName = getDeviceBoxInfo()?.wifiSsid
                    if (!wifiName.isNullOrEmpty()) {
                        connected = checkWifiConnected(wifiName, true)
                    }
                    connected
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> { connected ->
                    if (!connected) {
                        rootView.showTipRes(R.string.m_devices_text_unconnect_to_box_wifi)
                    }
                    rootView.setButtonEnabled(connected)
                }, IgnoreErrorConsumer)
            disposables.add(disposable)
        }
    }

    private fun cancelDelayCheck() {
        DebugLog.i("clearDelayCheckAuto ")
        // Only the 10-second delayed check is held in this disposable; rechecks scheduled by
        // scheduleAutoConnectCheck live in the requester instead.
        this.delayCheckDisposable?.let { if (!it.isDisposed) it.dispose() }
    }

    /**
     * t0 自动连接上wifi10秒后还没有ping通
     */
    private fun delayCheckAutoConnectResult() {
        DebugLog.i("delayCheckAutoConnectResult")
        this.delayCheckDisposable?.let { if (!it.isDisposed) it.dispose() }
        // If nothing disposes it within 10 seconds, the button is disabled and the not-connected
        // tip is shown. An auto-connect event disposes it through scheduleAutoConnectCheck.
        delayCheckDisposable = Observable.timer(10L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> {
                DebugLog.i("delayCheckAutoConnectResult do")
                rootView.setButtonEnabled(false)
                rootView.showTipRes(R.string.m_devices_text_unconnect_to_box_wifi)
            })
    }

    /**
     * 联网前连接有线
     */
    private fun preConnectWired(bean: DeviceBoxInfoBean) {
        // The user id is resolved with forceLogin, so for an owned box with permission the
        // logged-in user is sent unless start saw an owner and set useLoginUser.
        disposables.connectDevice(
            bean.regionId,
            bean.productKey,
            bean.deviceName,
            bean.deviceSecret,
            resolveUserId(true),
            object : ResultCallback<Map<String, Any>> {

                override fun onSuccess(map: Map<String, Any>?) {
                    DebugLog.i("preConnectWired OnSuccess $map")
                    // Only an error of -8 ends the flow early. It cancels the countdown and clears
                    // timerExpired so a later validation success is not applied, while other
                    // successes leave the outcome to the countdown and validation.
                    val error = if (map != null) (map["error"].toString().toFloatOrNull() ?: 0F) else 0F
                    if (error == -8f) {
                        countDownTimer?.cancel()
                        timerExpired = false
                        rootView.showErrorCode(error)
                    }
                }

                override fun onError(code: Int, error: String?, throwable: Throwable?) {
                    DebugLog.i("preConnectWired OnError $throwable")
                    throwable?.let {
                        // Only errors whose message contains the printer address, or socket
                        // timeouts, stop the countdown and offer a retry. Other failures let the
                        // countdown keep running.
                        if ((!it.message.isNullOrEmpty() && it.message!!.contains(ApiUrlConfig.printerIp)) || it is SocketTimeoutException) {
                            countDownTimer?.cancel()
                            rootView.stopConnecting()
                            rootView.showTipRes(R.string.m_devices_text_wired_retry_connect)
                        }
                    }
                }
            }
        )
    }

    /**
     * 验证wifi是否能联网
     */
    private fun validateWifiSetting() {
        // The reachability address passed to validation is chosen by whether the network
        // environment is domestic.
        val domainNameIp = if (NetEnvironment.config.isDomestic()) "114.114.114.114" else "8.8.8.8"
        deviceBoxInfo?.let {
            // An empty device name is replaced by a hint string, or by an empty string if the view
            // has no context.
            val deviceName = if (it.name.isEmpty()) {
                rootView.getViewContext()?.resources?.getString(
                    R.string.m_devices_blue_add_hint
                ) ?: ""
            } else {
                it.name
            }
            // The validator gets 150,000 ms, matching the time left on the countdown when
            // validation starts; whether typeFrom is 0 is passed as a flag.
            wifiValidator.validate(
                connectParams,
                it,
                domainNameIp,
                timeoutMillis - 30000L,
                deviceBoxInfo?.typeFrom == 0,
                deviceName,
                object : ResultCallback<String> {
                    override fun onSuccess(value: String?) {
                        DebugLog.i("validateWifiSetting success $value, $timerExpired")
                        // A success after the countdown finished, or after a -8 stopped it, finds
                        // timerExpired false and is ignored. Errors are only logged, leaving the
                        // countdown's end to show the error.
                        if (timerExpired) {
                            markBoxOnline(value ?: "")
                        }
                    }

                    override fun onError(code: Int, error: String?, throwable: Throwable?) {
                        DebugLog.i("validateWifiSetting $error, $throwable")
                    }
                })
        }

    }

    /**
     * 标记T0为在线
     */
    private fun markBoxOnline(deviceId: String) {
        // deviceBoxInfo must be non-null here. The id returned by validation replaces the stored
        // id only when non-empty, and the info is then marked as Wi-Fi and online before being
        // handed to the view.
        rootView.showNetStatus(NetLoadingViewHelper.NetStatusIndex.STATUS_TIP2)
        rootView.release()
        if (deviceId.isNotEmpty()) {
            deviceBoxInfo?.id = deviceId
        }
        deviceBoxInfo!!.let {
            it.networkType = DeviceBoxNetworkMode.WIFI.v
            it.extra.state = DeviceBoxState.ONLINE
        }
        countDownTimer?.cancel()
        rootView.showConnected(deviceBoxInfo)
    }

    /**
     * 将结果转交给回调
     */
    private class ResultConsumer(private val callback: ListResultCallback<Int>) :
        Consumer<Int> {
        override fun accept(result: Int?) {
            callback.onResult(result)
        }
    }

    /**
     * 出错时回调-1
     */
    private class ErrorResultConsumer(private val callback: ListResultCallback<Int>) :
        Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            // -1 matches none of the success codes, so both callers treat a stream error as a
            // failed connection.
            callback.onResult(-1)
        }
    }

    /**
     * A box that supports permissions, has an owner and grants permission resolves to ownerUserId.
     * The exception is when forceLogin is set and start found no owner; then the logged-in user's
     * id is used. Any other box, or no device info, uses the logged-in user's id, and each path
     * gives an empty string rather than null.
     */
    private fun resolveUserId(forceLogin: Boolean = false): String {
        deviceBoxInfo?.let {
            return if (it.isSupportPermission && it.hasBoxOwner() && it.hasPermission()) {
                if (forceLogin && !useLoginUser) AccountManager.UserSession.currentToken()?.userId
                    ?: "" else deviceBoxInfo?.ownerUserId ?: ""
            } else {
                return AccountManager.UserSession.currentToken()?.userId ?: ""
            }
        }
        return AccountManager.UserSession.currentToken()?.userId ?: ""
    }

    private object IgnoreErrorConsumer : Consumer<Throwable> {
        /**
         * Swallowing errors keeps a failing recheck from reaching RxJava's global error handler,
         * and the button keeps its current state.
         */
        override fun accept(throwable: Throwable?) {
        }
    }

}
