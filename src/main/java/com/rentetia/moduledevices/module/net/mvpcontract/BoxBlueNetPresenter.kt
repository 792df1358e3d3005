/*
 * Drives a Bluetooth connection to a box and routes the user on from the box's reply. connect
 * opens a BlueConnector, keeps the BlueDeviceInfo and starts a 15-second timer that calls
 * onConnectFail on the main thread unless it is cancelled first. The connector reports back
 * through the BlueConnector.Callback methods: onConnectSuccess sends a system-state query, and
 * onWifiFirstSuccess parses the reply, cancels the timer and opens a WAN-linked, WAN-unlinked or
 * Wi-Fi failure screen. onDestroy disconnects and cancels the timer.
 */
package com.rentetia.moduledevices.module.net.mvpcontract

import android.os.Bundle
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.net.BoxWiFiFailActivity
import com.google.gson.Gson
import unnamed.AccountManager
import unnamed.BlueConnector
import unnamed.BoxBlueNetContract
import unnamed.BoxWanLinkedFragment
import unnamed.BoxWanUnlinkedFragment
import unnamed.CoroutineUtils
import unnamed.DelayUtils
import kotlinx.coroutines.Dispatchers
import unnamed.IoDispatcher
import kotlinx.coroutines.Job
import androidx.lifecycle.LifecycleOwner
import com.rentetia.libutils.LogUtils

class BoxBlueNetPresenter(rootView: BoxBlueNetContract.View) : BlueConnector.Callback, BoxBlueNetContract.Presenter {

    private val view: BoxBlueNetContract.View = rootView

    /**
     * 15 * 1000 gives 15000 ms for the whole exchange, covering both the connect and the reply to
     * the state query.
     */
    private val timeoutMs: Long = 15 * 1000

    private var connectJob : Job?= null

    private var connector : BlueConnector?= null

    private var deviceInfo : BlueDeviceInfo?= null

    override fun start() {

    }

    override fun connect(infoBean: BlueDeviceInfo) {
        connector = BlueConnector()
        deviceInfo = infoBean
        // If the context or address is missing, the method returns here: the connector has been
        // created but no connection or timer is started.
        val context = view.getViewContext() ?: return
        val address = deviceInfo?.address ?: return
        connector?.connect(context, address,this)

        // Cancels any earlier timer, so a repeated connect call does not leave an old timeout that
        // could report failure during the new attempt.
        if (connectJob != null) {
            connectJob!!.cancel()
        }
        // Report a connection failure if no result arrives before the timeout
        connectJob = CoroutineUtils.launch(IoDispatcher.INSTANCE, Dispatchers.IO) {
            DelayUtils.delay(timeoutMs)
            CoroutineUtils.withContext(Dispatchers.Main) {
                LogUtils.log("SUN","onConnectFail_____")
                onConnectFail()
            }
        }
    }

    override fun onDestroy(owner : LifecycleOwner) {
        connector?.disconnect()
        if (connectJob != null) {
            connectJob!!.cancel()
        }
    }

    /**
     * Cancels the timer so a failure from the connector is not reported a second time when the
     * timeout runs out. When the timer itself calls this, it cancels its own job in its last step.
     */
    override fun onConnectFail() {
        connectJob?.cancel()
        LogUtils.log("SUN","_____")
        view.dismissConnecting()
        view.showConnectFailed()
    }

    override fun onConnectSuccess() {
        // Query the box's system state over the connection
        val wifiToBoxCode = view.getViewContext()?.resources?.getString(R.string.m_devices_blue_net_tip_3) ?: ""
        view.showConnecting(wifiToBoxCode)
        // The owner id is interpolated from the token info. If that info is null, Kotlin writes
        // the text "null" into the query.
        connector?.send("fname=system&opt=main&function=get&login=1&version=1&ownerId=${AccountManager.instance.getTokenInfo()?.userId}", 3)
    }

    override fun onWifiFirstSuccess(data: String) {
        LogUtils.log("SUN","onWifiFirstSuccess: $data")
        view.dismissConnecting()
        var systemState: HardwareSystemStateResult? = null
        try {
            // A parse error is caught and leaves systemState null. Nothing below runs in that case
            // and the timer is not cancelled, so the timeout later reports failure.
            systemState = Gson().fromJson<HardwareSystemStateResult?>(data, HardwareStateType().type)
        }catch (e : Exception){
            e.printStackTrace()
        }
        if (systemState != null){
            if (connectJob != null) {
                connectJob!!.cancel()
            }
            //错误信息
            val systemError = systemState.error.toString().toFloatOrNull() ?: 0f
            // Only an error of exactly 0 takes the success branch. Any other value, such as -8.0,
            // opens BoxWiFiFailActivity with wrongPassword = true and that code.
            if (systemError != -8.0f && systemError == 0f){
                val link =  systemState.wanphyLink
                if (link == 1){//有网络连接
                    // Both WAN branches set type to 1 and pass the same deviceInfo under
                    // "boxInfo". If the view has no context, no screen is opened.
                    view.getViewContext()?.let {
                        deviceInfo?.let { device ->
                            device.type = 1
                        }
                        val bundle = Bundle().apply{
                            putSerializable("boxInfo",deviceInfo)
                        }
                        CommonActivity.startFromContext(it,"", BoxWanLinkedFragment::class.java,bundle)
                    }
                }else{
                    view.getViewContext()?.let {
                        deviceInfo?.type = 1
                        val bundle = Bundle().apply{
                            putSerializable("boxInfo",deviceInfo)
                        }
                        CommonActivity.startFromContext(it,"", BoxWanUnlinkedFragment::class.java,bundle)
                    }
                }


            }else {//wifi密码错误
                view.getViewContext()?.let {
                    BoxWiFiFailActivity.Companion.start(it,wrongPassword = true, code = systemError)
                }
            }
        }


    }

    override fun onDataReceived(data: String) {

    }

    override fun onCommandSent(data: String) {

    }

    override fun onWifiStateReceived(data: String) {

    }
}
