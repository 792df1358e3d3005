/*
 * Drives wired (WAN) network setup for a device box over a Bluetooth link: bindDevice connects to
 * the device, start asks it for its system state, and applyParams sends the WAN settings as a
 * query-style string. A parsed reply to that send either shows a failure or starts a 90-second
 * countdown. After 30 seconds the countdown launches one device-id lookup, and a successful lookup
 * marks the box online and hands it to the view. A 15-second coroutine watches for the settings
 * reply, while the connectPending and connecting flags decide whether later disconnects count as
 * failures and whether a new send is allowed.
 */
package com.rentetia.moduledevices.module.net.blue

import android.os.CountDownTimer
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.rentetia.moduledevices.model.bean.WifiConnectBean
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.bluetooth.BlueService
import com.rentetia.moduledevices.module.net.NetLoadingViewHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppConfig2
import unnamed.AppConfig3
import unnamed.AppDispatchers
import unnamed.BlueDeviceController
import unnamed.NetworkMonitor
import unnamed.CallbackRegistry
import unnamed.DeviceBoxRepository
import unnamed.DeviceNetworkConfig
import unnamed.IotDevicesRepository2
import unnamed.NetworkListener
import unnamed.ResultCallback2

class BlueWiredConfigPresenter(rootView: BoxBlueWiredSettingView) : BlueDeviceController, BlueService.BlueCallback {

    private var device: BlueDeviceInfo? = null
    /**
     * 界面是否恢复可见
     */
    private var resumed: Boolean = false

    /**
     * 连接或配网中
     */
    private var connecting: Boolean = false


    private var pendingTask: NetworkListener? = null

    private var countDownTimer: CountDownTimer? = null

    /**
     * 使用有线连接成功时拉取id
     */
    private var retryStarted = false

    private var coroutineJob: Job? = null

    private val view = rootView

    val requestManager = DeviceNetworkConfig()

    /**
     * The view's context is forced non-null here, so constructing the presenter throws if the view
     * has no context yet.
     */
    private val bluetoothHelper: NetworkMonitor = NetworkMonitor(rootView.getViewContext()!!)

    val netConfigHelper = DeviceBoxRepository()

    val queryHelper = IotDevicesRepository2()

    /**
     * Total wait after a successful settings reply; 30 seconds of it pass before the id lookup
     * starts, leaving 60,000 ms for the lookup itself.
     */
    private val timeoutMillis = 90 * 1000L

    /**
     * How long sendWanConfig waits for a settings reply before treating the attempt as a
     * disconnect.
     */
    private val delayMillis = 15 * 1000L

    /**
     * 配网结果返回前为 true，期间断开或超时按失败处理
     */
    private var connectPending: Boolean = true

    /**
     * Cancels any older timer so two countdowns never tick at once, and resets the lookup flag so
     * this countdown can trigger its own lookup.
     */
    private fun startCountDownTimer() {
        countDownTimer?.cancel()
        retryStarted = false
        view.hideLoading()
        view.setNetStatus(NetLoadingViewHelper.NetStatusIndex.STATUS_TIP1)
        view.dismissDialog()
        countDownTimer = object : CountDownTimer(timeoutMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                //进度
                view.setSubmitEnabled(false)
                // Shows the whole seconds left, rounded up; for example, 59,400 ms left gives 59 +
                // 1 = 60.
                view.updateProgress(millisUntilFinished / 1000 + 1)
                LogUtils.e("BoxNet_blue_step_wired_startCountDownTimer_: $millisUntilFinished")
                // The threshold is 90,000 - 30,000 = 60,000 ms left, so the lookup starts on the
                // first tick after about 30 seconds, and the flag limits it to one call per
                // countdown.
                if (!retryStarted && millisUntilFinished <= timeoutMillis - 30 * 1000L){
                    retryStarted = true
                    queryDeviceId()
                }

            }
            // Clearing the flag here means queryDeviceId's callback ignores any lookup result that
            // arrives after the timeout.
            override fun onFinish() {
                retryStarted = false
                view.showFailure()
            }
        }
        countDownTimer?.start()
    }

    /**
     * An empty id keeps the existing oldId, but the other fields are still set. The timer is
     * stopped so onFinish cannot report a failure afterward, and the updated info goes to the
     * view.
     */
    private fun applyIdAndFinish(id : String) {
        view.setNetStatus(NetLoadingViewHelper.NetStatusIndex.STATUS_TIP2)
        view.stopLoading()
        if (id.isNotEmpty()) {
            device?.mRealInfo?.oldId = id
        }
        device?.mRealInfo?.networkType = 0
        device?.mRealInfo?.extra?.state = DeviceBoxState.ONLINE
        countDownTimer?.cancel()
        view.onBoxInfo(device?.mRealInfo)
    }

    /**
     * 查询设备ID
     */
    fun queryDeviceId() {
        // The DNS server passed to the lookup depends on the region flag.
        val dns = if (AppConfig2.isChina) "114.114.114.114" else "8.8.8.8"
        device?.mRealInfo?.let {
            // A box with an empty name gets a default name from resources, or an empty string when
            // the view has no context.
            val name = if (it.name.isEmpty())
                view.getViewContext()?.resources?.getString(R.string.m_devices_blue_add_hint)?: ""
            else
                it.name
            // The lookup gets the 60,000 ms left on the countdown as its time budget. Errors are
            // ignored, so only the end of the countdown reports a failure.
            netConfigHelper.recycleDeviceState(queryHelper , it , dns , timeoutMillis - 30*1000L , name , object :
                ResultCallback2<String> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                }

                override fun onSuccess(t: String?) {
                    // Results are applied only while retryStarted is set, so a result that arrives
                    // after the countdown has finished is dropped.
                    if (retryStarted)
                        applyIdAndFinish(t?:"")
                }

            })
        }
    }

    /**
     * Stores the device even when it is null. The Bluetooth connection is opened only when both a
     * context and an address exist, and this presenter receives its callbacks.
     */
    fun bindDevice(box : BlueDeviceInfo?) {
        device = box
        view.getViewContext()?.let {context ->
            device?.address?.let {
                BlueService.instance.connect(context , it , this)
            }
        }
    }

    override fun close() {
        coroutineJob?.cancel()
    }

    override fun getDevice(): BlueDeviceInfo? {
        return device
    }

    /**
     * Does nothing without real device info or while a send is in progress, so repeated taps do
     * not start duplicate sends. The connecting flag is cleared again by a parsed settings reply
     * or by a watchdog failure.
     */
    override fun applyParams(map: HashMap<String, String>?) {
        device?.mRealInfo?.let {
            if (!connecting){
                connecting = true
                val tip = view.getViewContext()?.getString(com.rentetia.moduledevices.R.string.m_devices_blue_connect_ing)?:""
                view.showLoading(tip)
                sendWanConfig(it , map)
            }
        }
    }
    /**
     * Releases everything the presenter started: the timer, the registered callback, the pending
     * requests of the three helpers, the loading state and the watchdog coroutine.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        countDownTimer?.cancel()
        pendingTask?.let {
            CallbackRegistry.removeCallback(it)
        }
        requestManager.clearDisposables()
        netConfigHelper.clearDisposables()
        queryHelper.clearDisposables()
        view.stopLoading()
        coroutineJob?.cancel()
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
    }

    /**
     * Clears the view, switches it to wired mode and asks the device for its system state.
     */
    override fun start() {
        view.onEmpty()
        view.setNetworkMode(true)
        requestSystemInfo()
    }

    private fun requestSystemInfo() {
        val request = buildString {
            append("fname=system&opt=main&function=get")
            append("&login=1")
            append("&version=1")
            // The user id is interpolated directly, so without login info the text "null" is sent.
            append("&ownerId=${LoginConstant.loginTokenInfo?.userId}")
        }
        BlueService.instance.sendRequest(request, 3)
    }

    fun sendWanConfig(box : DeviceBoxInfoBean ,map : HashMap<String, String>?){
        // Replaces any earlier watchdog and re-arms connectPending, so only the newest send can
        // time out and a disconnect counts as a failure again.
        coroutineJob?.cancel()
        connectPending = true
        // The watchdog sleeps off the main thread and then calls onDisconnected on the main
        // thread. A parsed reply in onMode4Data cancels it first.
        coroutineJob = AppDispatchers.scope.launch(Dispatchers.IO) {
            delay(delayMillis)
            withContext(Dispatchers.Main){
                onDisconnected()
            }
        }
        val params = buildString {
            append("fname=net&opt=wan_conf&function=set")
            append("&region=${box.regionId}&pk=${box.productKey}&dn=${box.deviceName}&ds=${box.deviceSecret}")
            append("&version=1")
            append("&ownerId=${LoginConstant.loginTokenInfo?.userId}")
            append("&iot_type=${box.getIotTyeStr()}&env_id=${AppConfig3.getEnvId()}")
        }
        val requestBuilder = StringBuilder(params)
        // A non-null map selects static addressing and appends each entry as key=value; for
        // example, {ip=X} adds "&wanmode=STATIC&ip=X". An empty map still selects STATIC with no
        // fields, and null selects DHCP.
        if (map != null){
            requestBuilder.append("&wanmode=STATIC")
            for (entry in map){
                requestBuilder.append("&${entry.key}=${entry.value}")
            }
        }else{
            requestBuilder.append("&wanmode=DHCP")
        }
        LogUtils.e("BoxNet_blue_step_wired_connect")
        BlueService.instance.sendRequest(requestBuilder.toString() , 4)
    }

    override fun onConnectSuccess() {
    }

    override fun onDisconnected() {
        // Stays true until a wired-config reply parses and is set again on each new send; between
        // a parsed reply and the next send, disconnects no longer show a failure.
        if (connectPending) {
            connecting = false
            view.dismissLoading()
            LogUtils.e("BoxNet_blue_step_wired_connect_fail")
            view.showFailure(-8.0f)
        }
    }

    override fun onMode1Data(data: String) {

    }

    override fun onMode2Data(data: String) {

    }

    /**
     * If parsing fails, bean stays null and the cable check is skipped without any message.
     */
    override fun onMode3Data(data: String) {
        var bean : HardwareSystemStateResult? = null
        try {
            val type = object : TypeToken<HardwareSystemStateResult>(){}.type
            bean = Gson().fromJson<HardwareSystemStateResult>(data , type)
        }catch (e : Exception){
            e.printStackTrace()
        }
        LogUtils.e("BoxNet_blue_step_wired_connect_data_$data")

        bean?.let {
            // Any value other than 1 shows the no-cable message; nothing else in the state is
            // acted on.
            if (it.wanphyLink != 1){
                view.handleMessage(com.rentetia.moduledevices.R.string.m_devices_no_net_line)
            }
        }
    }

    override fun onMode4Data(data: String) {
        // Loading is dismissed even when the reply cannot be parsed, but only a parsed reply stops
        // the watchdog and clears the flags.
        view.dismissLoading()
        LogUtils.e("BoxNet_blue_step_wired_connect_Success: $data")
        var bean : WifiConnectBean? = null
        try {
            val type = object : TypeToken<WifiConnectBean>() {}.type
            bean = Gson().fromJson<WifiConnectBean>(data , type)
        }catch (e : Exception){
            e.printStackTrace()
        }
        bean?.let {
            coroutineJob?.cancel()
            connecting = false
            connectPending = false
            // An error code of 0 starts the countdown. Any other code shows the same failure
            // value, -8.0, that the watchdog uses.
            if (it.error == 0) startCountDownTimer()
            else {
                view.showFailure(-8.0f)
            }
        }
    }


}
