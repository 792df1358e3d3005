/*
 * Configures a box's wired network over Bluetooth and then registers the box with the server.
 * onRetry looks up the box by a serial taken from the Bluetooth device name. startConnect then
 * sends a wan_conf command through BlueConnector, and a 15-second coroutine stands by to report
 * failure. A parseable reply in onWifiConnectSuccess cancels that coroutine; with error code 0 it
 * starts a three-minute countdown that calls registerBox 30 seconds in, and a successful bind
 * marks the box online and shows it. The connecting, firstTry and tipShown flags gate these steps,
 * and onDestroy tears down the timer, task, job and Bluetooth link.
 */
package com.rentetia.moduledevices.module.net.blue

import android.os.CountDownTimer
import androidx.lifecycle.LifecycleOwner
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.WifiConnectBean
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
import unnamed.AddModel
import unnamed.AppEnv
import unnamed.BlueConnector
import unnamed.BoxBlueWiredContract
import unnamed.BoxModel
import unnamed.CacheModel
import com.rentetia.libutils.LogUtils
import unnamed.ResultCallback2 as ResultCallback
import unnamed.ScheduledTask
import unnamed.TaskManager
import unnamed.WifiHelper
import java.lang.reflect.Type

/**
 * 通过蓝牙设置盒子有线网络过程
 */
class BoxBlueWiredSettingPresenter(root: BoxBlueWiredContract.View) : BlueConnector.Listener, BoxBlueWiredContract.Presenter {

    private val rootView: BoxBlueWiredContract.View = root

    //蓝牙信息
    private var device: BlueDeviceInfo? = null

    //当前页面是否已经显示
    private var resumed = false

    //是否正在连接
    private var connecting = false

    //每次只提示一次
    private var tipShown = false

    //盒子信息暂存
    private var boxInfo: DeviceBoxInfoBean? = null

    //任务模型
    private var job: Job? = null

    //蓝牙连接模块
    private var blueConnector: BlueConnector? = BlueConnector()

    //任务处理
    private var task: ScheduledTask? = null

    //参数设置结果响应倒计时
    private var timer: CountDownTimer? = null

    //缓存模型
    private val cacheModel: CacheModel = CacheModel()

    //盒子模型
    private val boxModel: BoxModel = BoxModel()

    //盒子连接服务器模型
    private val addModel: AddModel = AddModel()

    //超时时间 毫秒
    private val timeoutMillis = 3 * 60 * 1000L

    //延迟时间
    private val retryIntervalMillis = 15 * 1000L

    //是否首次尝试
    private var firstTry = true

    //wifi连接工具
    private val wifiHelper: WifiHelper = WifiHelper(rootView.viewContext!!)

    fun getRootView(): BoxBlueWiredContract.View {
        return rootView
    }

    /**
     * 连接设备
     */
    fun connectDevice(device: BlueDeviceInfo?) {
        // The device is stored even when it is null or has no address; a connection is attempted
        // only when the view context and the address are both non-null, and BlueConnector reports
        // back through this presenter's listener methods.
        this.device = device
        val context = rootView.viewContext
        if (context != null) {
            if (this.device != null) {
                val address = (this.device as BlueDeviceInfo).address
                if (address != null) {
                    blueConnector?.connect(context, address, this)
                }
            }
        }
    }

    override fun getDevice(): BlueDeviceInfo? {
        return device
    }

    override fun start() {
        rootView.reset()
        rootView.setProgressVisible(true)
    }

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The timer is cancelled first so that a late tick cannot call registerBox after the
        // models below have been cleared; the pending failure job is cancelled last.
        timer?.cancel()
        task?.let { TaskManager.cancel(it) }
        cacheModel.clear()
        boxModel.clear()
        addModel.clear()
        rootView.clearTip()
        blueConnector?.disconnect()
        job?.cancel()
    }



    override fun startConnect() {
        val info = boxInfo
        // boxInfo is assigned only by the success callback in queryBoxInfo, so this does nothing
        // until a query has returned a box; the connecting flag blocks a second send while one is
        // in flight.
        if(info != null && !connecting){
            connecting = true
            // Resetting firstTry lets the 15-second timeout in sendWanConfig report failure for
            // this attempt.
            firstTry = true
            val tip = rootView.viewContext?.getString(R.string.m_devices_blue_connect_ing) ?: ""
            rootView.showTip(tip)
            sendWanConfig(info)
        }
    }

    /**
     * 设置参数后，等待设备响应的倒计时，30秒后开始向服务器注册盒子
     */
    private fun startCountdown() {
        timer?.cancel()
        // Clearing tipShown re-arms the one-time registerBox call and drops bind results left over
        // from an earlier countdown.
        tipShown = false
        rootView.clearStatus()
        rootView.showStatus(NetLoadingViewHelper.NetStatusIndex.STATUS_TIP1)
        rootView.showLoadingIcon()
        timer = object : CountDownTimer(timeoutMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                rootView.setCountdownVisible(false)
                // Adding one rounds the seconds up, for example 179990 ms left shows 180, and 500
                // ms left shows 1 rather than 0.
                rootView.setCountdownSeconds(millisUntilFinished / 1000 + 1)
                if (!tipShown) {
                    // The threshold is 180000 − 30000 = 150000 ms, so the first tick after about
                    // 30 seconds have elapsed triggers registration exactly once.
                    if (millisUntilFinished <= timeoutMillis - 30 * 1000) {
                        tipShown = true
                        registerBox()
                    }
                }
            }

            override fun onFinish() {
                // Once the countdown ends, a bind result that arrives later fails the tipShown
                // check in registerBox and is ignored.
                tipShown = false
                rootView.setAnimationOffset()
            }
        }
        timer?.start()
    }

    /**
     * 盒子配网成功后，向服务器注册盒子
     */
    fun registerBox() {
        // One of two fixed address strings is chosen by AppEnv.isDomestic() and passed to bindBox.
        var networks = if (AppEnv.isDomestic()) "114.114.114.114" else "8.8.8.8"
        val data = boxInfo
        if (data != null) {
            var boxName: String = ""
            boxName = if (data.name.isEmpty()) {
                rootView.viewContext?.getResources()?.getString(R.string.m_devices_blue_add_hint) ?:""
            } else {
                data.name
            }
            // The bind gets the 150000 ms that remain on the countdown, and the boolean is true
            // only when a device is set and its type is 0.
            boxModel.bindBox(
                addModel, data, networks,timeoutMillis - 30 * 1000, device != null && device?.type == 0, boxName, object : ResultCallback<String> {
                    override fun onSuccess(result: String?) {
                        // Success counts only while the countdown that started this bind is still
                        // running.
                        if (tipShown) {
                            onBoxOnline(result ?: "")
                        }
                    }

                    override fun onError(code: Int, message: String?, throwable: Throwable?) {
                    }
                }
            )
        }
    }

    /**
     * 盒子连接服务器后操作
     */
    private fun onBoxOnline(id: String) {
        rootView.showStatus(NetLoadingViewHelper.NetStatusIndex.STATUS_TIP2)
        rootView.clearTip()
        // The server id replaces the stored one only when it is non-empty; otherwise the id from
        // queryBoxInfo is kept.
        if (!id.isNullOrEmpty()) {
            boxInfo?.id = id
        }
        val deviceBoxInfo = boxInfo!!
        // The stored bean is changed in place before it is shown, so later reads of boxInfo see
        // the online state.
        deviceBoxInfo.setNetworkType(0)
        deviceBoxInfo.extra.state = DeviceBoxState.ONLINE
        timer?.cancel()
        rootView.showBoxInfo(deviceBoxInfo)
    }

    /**
     * 查询盒子信息
     */
    private fun queryBoxInfo() {
        val name = device?.getName()
        // The serial is the text after the first "-": "BOX-ABC123" gives "ABC123". A name with no
        // "-" gives −1 + 1 = 0, so the whole name is used, and a null name gives an empty serial.
        val idx = name?.indexOf("-")?:0
        val sn = name?.substring(idx + 1) ?: ""
        boxModel.queryBox(sn, "", object : ResultCallback<DeviceBoxInfoBean?> {
            override fun onSuccess(result: DeviceBoxInfoBean?) {
                // A null result is handled as an error, so the view gets the same retry tip in
                // both cases.
                if (result == null) {
                    onError(0,null,null)
                } else {
                    boxInfo = result
                }
            }

            override fun onError(code: Int, message: String?, throwable: Throwable?) {
                rootView.showTipRes(R.string.m_devices_text_wired_retry_connect)
            }
        })
    }

    /**
     * 配置连接盒子网络
     */
    private fun sendWanConfig(box: DeviceBoxInfoBean?) {
        // Cancelling the previous job keeps only one failure timeout pending per send.
        job?.cancel()
        //超时未收到响应则视为配置失败
        job = GlobalScope.launch(Dispatchers.IO) {
            // If no parseable reply cancels this job within 15 seconds, onWanConfigFailed runs on
            // the main thread.
            delay(retryIntervalMillis)
            withContext(Dispatchers.Main) {
                onWanConfigFailed()
            }
        }
        // The query-style command carries the box's region, product key, device name and secret,
        // with DHCP mode and the logged-in user's id.
        val command = "fname=net&opt=wan_conf&function=set&region=${box!!.regionId}" +
                "&pk=${box.productKey}" +
                "&dn=${box.deviceName}" +
                "&ds=${box.deviceSecret}" +
                "&wanmode=DHCP" +
                "&&version=1" +
                "&ownerId=${AccountManager.UserSession.loginToken()?.userId}"
        blueConnector?.sendCommand(command, 4)
    }


    /**
     *  盒子配置有线网络失败
     */
    override fun onWanConfigFailed() {
        // After a parseable reply sets firstTry to false, a timeout before the next send is ignored.
        if (firstTry) {
            connecting = false
            rootView.hideLoading()
            LogUtils.log("SUN", "____1")
            rootView.setAnimationOffset(-8f)
        }
    }

    override fun onRetry() {
        // A successful query fills boxInfo, which startConnect requires.
        queryBoxInfo()
    }

    override fun onWifiFailed(data: String) {

    }

    override fun onWifiDisconnected(data: String) {

    }

    override fun onWifiConnectSuccess(data: String) {
        rootView.hideLoading()
        LogUtils.log("SUN", "onWifiConnectSuccess: $data")
        var result: WifiConnectBean? = null
        try {
            val gson = Gson()
            // The TypeToken subclass keeps the generic type at runtime so that Gson can
            // deserialize into WifiConnectBean.
            val type: Type? = WifiConnectTypeToken().type
            result = gson.fromJson<WifiConnectBean?>(data, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A reply that does not parse is ignored, and the 15-second timeout from sendWanConfig
        // still runs.
        if (result != null) {
            job?.cancel()
            connecting = false
            // Clearing firstTry makes a later timeout in onWanConfigFailed do nothing until
            // startConnect sets it again.
            firstTry = false
            if (result.error == 0) {//设置成功等待生效
                startCountdown()
            } else {//设置失败
                // On a non-zero error code no countdown starts, and connecting is already false,
                // so startConnect can send again.
                rootView.setAnimationOffset(-8f)

            }

        }
    }

    override fun onWifiConnecting(data: String) {

    }

    class WifiConnectTypeToken : TypeToken<WifiConnectBean?>()
}
