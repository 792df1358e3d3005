/*
 * Connects to a Bluetooth box picked from a scan, asks it for its network state, and opens the
 * matching setup screen. connectDevice allows one pending attempt at a time and starts a 15-second
 * timer that clears that attempt on the main thread unless onWifiFirstSuccess cancels it first.
 * queryWifiStatus sends the status command over the connection model, and onWifiFirstSuccess
 * parses a JSON status reply to choose wired setup, Wi-Fi setup or the failure screen. start must
 * run first, because the connection model is created there and every call on it is skipped while
 * it is null.
 */
package com.rentetia.moduledevices.module.bluetooth.mvp

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.HardwareSystemStateResult
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.net.BoxWiFiFailActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountManager
import unnamed.BlueConnectModel
import unnamed.BlueScanContract
import unnamed.DeviceModel
import unnamed.Logger
import unnamed.ResultCallback2 as ResultCallback
import unnamed.WanPhyConfigFragment
import unnamed.WifiConfigFragment

internal class BlueScanPresenter(val rootView: BlueScanContract.View):
    BlueConnectModel.Callback, BlueScanContract.Presenter {

    private var devices = ArrayList<BlueDeviceInfo>()
    private val deviceModel: DeviceModel = DeviceModel()
    private var connectModel: BlueConnectModel? = null
    private var selectedDevice: BlueDeviceInfo? = null
    /**
     * Blocks a second connectDevice while one is pending; it is cleared by the timer,
     * resetConnection, stopScan or a parsed status reply.
     */
    private var connecting: Boolean = false
    private var timeoutJob: Job? = null
    /**
     * 15000 ms is 15 seconds.
     */
    private val timeoutMillis: Long = 15000L


    override fun start() {
        connectModel = BlueConnectModel()
    }

    override fun connectDevice(infoBean: BlueDeviceInfo) {
        val context: Context? = rootView.getViewContext()
        // Returns with no feedback when there is no context or address, or when an attempt is
        // already pending.
        if (context == null || infoBean.address == null || connecting) {
            return
        }
        connecting = true
        selectedDevice = infoBean

        // If start was never called, nothing is sent, but connecting stays true until the timer
        // fires.
        connectModel?.connect(context, infoBean.address!!, this)

        // Cancelling the earlier timer means only the latest attempt's timer can reset the state.
        timeoutJob?.cancel()

        // 超时后在主线程重置连接状态
        timeoutJob = GlobalScope.launch(Dispatchers.IO) {
            delay(timeoutMillis)

            withContext(Dispatchers.Main) {
                resetConnection()
            }
        }
    }

    /**
     * Loading is shown and then hidden at once, so it ends up hidden. The connection itself is
     * left open.
     */
    override fun resetConnection() {
        Logger.debug("SUN", "_____")
        rootView.showLoading()
        rootView.hideLoading()
        connecting = false
    }

    override fun getDeviceList(): ArrayList<BlueDeviceInfo> {
        return devices
    }

    /**
     * 用设备名中 "-" 之后的部分查询盒子信息，并写回设备 id
     */
    override fun saveDevice(boxInfo: BlueDeviceInfo) {
        val name = boxInfo.name
        val indexOf = name?.indexOf("-") ?: 0
        // For example, "Box-AB12" gives indexOf 3 and dn "AB12". With no "-", indexOf is -1 and
        // substring(0) keeps the whole name. A null name gives "".
        val dn = name?.substring(indexOf + 1) ?: ""
        deviceModel.queryBox(dn, "",object : ResultCallback<DeviceBoxInfoBean> {
            override fun onSuccess(bean: DeviceBoxInfoBean?) {
                if (bean == null) {
                    // A null bean goes to the empty onFailure, so the view gets no callback on any
                    // failure.
                    onFailure(0, null, null)
                } else {
                    boxInfo.id = bean.deviceName
                    rootView.onDeviceNamed()
                }
            }
            override fun onFailure(i: Int, s: String?, e: Throwable?) {

            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        connectModel?.disconnect()
        deviceModel.release()
        timeoutJob?.cancel()
    }

    override fun stopScan() {
        connectModel?.disconnect()
        timeoutJob?.cancel()
        connecting = false
    }

    // -------------------------蓝牙连接回调
    override fun queryWifiStatus() {
        var command = "fname=system&opt=main&function=get&login=1&version=1&ownerId="
        command += AccountManager.currentLogin()?.userId
        connectModel?.sendCommand(command, 3)
    }

    override fun onConnectReply(data: String) {

    }

    override fun onDeviceReply(data: String) {

    }

    override fun onWifiFirstSuccess(data: String) {
        Logger.debug("SUN", "onWifiFirstSuccess: $data")
        rootView.hideLoading()
        var result: HardwareSystemStateResult? = null
        try {
            val typeToken: TypeToken<HardwareSystemStateResult> =
                object : TypeToken<HardwareSystemStateResult>() {}
            result = Gson().fromJson<HardwareSystemStateResult>(
                data,
                typeToken.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If parsing fails or the data is the JSON literal null, this returns early and the timer
        // keeps running. Loading was already hidden above.
        if (result == null) {
            return
        }
        connecting = false
        timeoutJob?.cancel()

        // The error is read through its string form, so 0 becomes 0f. A null error becomes "null",
        // which cannot be parsed and so also falls back to 0f.
        val error = "${result.error}"
        val errorValue: Float = error.toFloatOrNull() ?: 0f
        // Only an error value of 0 takes the setup path. Any other value, including -8, opens the
        // failure screen with that value.
        if (errorValue != -8f && errorValue == 0f) {
            // wanphyLink 1 opens the wired setup; any other value opens the Wi-Fi setup.
            if (result.wanphyLink == 1) {//有线网
                val context = rootView.getViewContext()
                if (context != null) {
                    val bundle = Bundle().apply {
                        // This passes the device from the last connectDevice call, or null if none
                        // was made.
                        putSerializable("boxInfo", selectedDevice)
                    }
                    CommonActivity.startFromContext(context, "", WanPhyConfigFragment::class.java, bundle)
                }
            } else {//WIFI
                val context = rootView.getViewContext()
                if (context != null) {
                    val bundle = Bundle().apply {
                        putSerializable("boxInfo", selectedDevice)
                    }
                    CommonActivity.startFromContext(context, "", WifiConfigFragment::class.java, bundle)
                }
            }
        } else {
            val context = rootView.getViewContext()
            if (context != null) {
                BoxWiFiFailActivity.start(context, true, errorValue)
            }
        }
    }

    override fun onCommandReply(data: String) {

    }

}
