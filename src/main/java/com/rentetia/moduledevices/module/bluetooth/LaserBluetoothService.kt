/*
 * Keeps one Bluetooth link to a device open through a BlufiClient so callers can connect, have the
 * device scan for Wi-Fi networks, and send it station credentials. Each request is answered
 * through a one-shot callback. connect must run first: it builds the client and installs a
 * BlufiCallback that routes the status, scan and configure responses to the stored callbacks,
 * clearing each one after it fires. connect and startWifiScan share one timeoutJob, so starting a
 * scan cancels a pending connect timeout.
 */
package com.rentetia.moduledevices.module.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.net.wifi.WifiManager

import blufi.espressif.params.BlufiConfigureParams

import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.NetworkUtils
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import blufi.espressif.response.BlufiScanResult
import blufi.espressif.response.BlufiStatusResponse
import blufi.espressif.BlufiCallback
import blufi.espressif.BlufiClient

/**
 * All callers reach one shared instance through getInstance, so overlapping operations overwrite
 * each other's pending callbacks.
 */
class LaserBluetoothService {

    private var gattClient: BlufiClient? = null
    /**
     * Holds the pending result of the current connect until a status response, a failed GATT
     * preparation or the timeout consumes it.
     */
    private var connectCallback: ((Boolean) -> Unit)? = null
    private var setLaserWifiCallback: ((Int) -> Unit)? = null
    private var wifiScanCallback: ((ArrayList<WifiCardInfoBean>) -> Unit)? = null

    /**
     * The default adapter is looked up only on first use and then reused.
     */
    private val adapterLazy = lazy { BluetoothAdapter.getDefaultAdapter() }

    private var wifiManager: WifiManager? = null

    /**
     * One 15-second timer shared by connect and startWifiScan; starting either operation cancels
     * the other's timer.
     */
    private var timeoutJob: Job? = null

    private var statusJob: Job? = null

    companion object {
        private val instance: Lazy<LaserBluetoothService> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LaserBluetoothService() }

        fun getInstance(): LaserBluetoothService = instance.value
    }

    fun getAdapter() = adapterLazy.value

    fun getWifiManager(): WifiManager? {
        if (wifiManager == null) {
            // The manager is cached once found; if the cast yields null, the next call looks it up
            // again.
            wifiManager = BaseApplication.Companion.appContext!!.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        }
        return wifiManager
    }

    /**
     * 获取当前连接的WiFi名称。
     */
    fun getCurrentSsid(): String? {
        val wManager = getWifiManager()
        if(!isWifiEnabled())
            return null
        var ssidString = wManager?.connectionInfo?.ssid ?: return null
        // The system reports SSIDs wrapped in quotes, so "\"Home\"" becomes Home. The length check
        // keeps a lone quote character from reaching substring(1, 0).
        if (ssidString.startsWith("\"") && ssidString.endsWith("\"") && ssidString.length >= 2) {
            ssidString = ssidString.substring(1, ssidString.length - 1)
        }
        return ssidString
    }

    /**
     * 判断WiFi是否开启
     */
    fun isWifiEnabled() = getWifiManager()?.isWifiEnabled == true

    /**
     * 判断目标WiFi是否与当前连接的WiFi不一致。
     */
    @SuppressLint("MissingPermission")
    fun isWifiMismatch(ssid: String): Boolean {
        // When no current SSID is known, for example because Wi-Fi is off, the target is not
        // treated as a mismatch.
        val current = getCurrentSsid() ?: return false
        val isEqual = ssid.equals(current, ignoreCase = true)
        if (isEqual) return false
        // The "<unknown ssid>" placeholder reported while on mobile data also counts as a match,
        // so configuration is not blocked.
        val isSame = current.contains("<unknown ssid>", ignoreCase = true) && NetworkUtils.isMobileData()
        if(isSame) return false
        return true
    }

    /**
     * 连接蓝牙设备，15秒内未连接成功则回调失败。
     */
    fun connect(device: BluetoothDevice, callback: ((Boolean) -> Unit)?) {
        LogUtils.i("LaserBlueService 开始连接蓝牙")
        // Closes any previous client and drops its callback, so responses from an older link
        // cannot reach the new caller.
        release()
        gattClient = BlufiClient(BaseApplication.Companion.appContext, device)
        gattClient?.setGattCallback(LaserGattCallback())
        gattClient?.setBlufiCallback(object : BlufiCallback {
            override fun onDeviceStatusResponse(client: BlufiClient, status: Int, response: BlufiStatusResponse) {
                LogUtils.i("LaserBlueService 获取蓝牙状态成功 连接成功")
                // The device status reply is the signal that the connection succeeded; it passes
                // true only when status equals GATT_SUCCESS.
                connectCallback?.invoke(status == BluetoothGatt.GATT_SUCCESS)
                connectCallback = null
            }

            override fun onDeviceScanResult(client: BlufiClient, status: Int, results: List<BlufiScanResult?>?) {
                val wifiCards = ArrayList<WifiCardInfoBean>()
                if (status == 0) {
                    LogUtils.i("LaserBlueService 扫描WI-FI成功 size:" + results?.size)
                    if (results != null)
                        for (scanResult in results) {
                            val card = WifiCardInfoBean(null, scanResult!!.getRssi().toString(), scanResult.getSsid().toString(), null, null, null, null, null, null)
                            // Duplicates are skipped through contains, which depends on how
                            // WifiCardInfoBean defines equality.
                            if (!wifiCards.contains(card))
                                wifiCards.add(card)
                        }
                } else {
                    LogUtils.i("LaserBlueService 扫描蓝牙WI-FI失败")
                }
                // Runs even when the scan fails, so the success callback then receives an empty
                // list.
                wifiScanCallback?.invoke(wifiCards)
                wifiScanCallback = null
            }

            override fun onPostConfigureParams(client: BlufiClient, status: Int) {
                // Maps the outcome to 0 for success or 1004, the same code configureWifi returns
                // when no client exists.
                val error = if (status == BluetoothGatt.GATT_SUCCESS) 0 else 1004
                LogUtils.i("LaserBlueService 蓝牙配网完成  状态:" + (status == BluetoothGatt.GATT_SUCCESS))
                setLaserWifiCallback?.invoke(error)
                setLaserWifiCallback = null
            }

            override fun onGattPrepared(client: BlufiClient, gatt: BluetoothGatt?, service: BluetoothGattService?, writeChar: BluetoothGattCharacteristic?, notifyChar: BluetoothGattCharacteristic?) {
                // A missing service or characteristic ends the connect attempt at once with false.
                if (service == null || writeChar == null || notifyChar == null || gattClient == null) {
                    LogUtils.i("LaserBlueService 连接蓝牙失败 未发现服务")
                    gatt?.disconnect()
                    connectCallback?.invoke(false)
                    connectCallback = null
                    return
                }
                // Requests an MTU of 512; the log records only whether the request was started.
                LogUtils.i("LaserBlueService 连接蓝牙成功 开始获取状态 设置Mtu:" + gatt!!.requestMtu(512))
                statusJob?.cancel()
                // Waits 250 ms, then asks for the device status on the main thread; that reply
                // completes connect.
                statusJob = GlobalScope.launch {
                    delay(250)
                    withContext(Dispatchers.Main){
                        gattClient?.requestDeviceStatus()
                    }
                }
            }
        })
        connectCallback = callback
        gattClient?.connect()
        timeoutJob?.cancel()
        // Reports false after 15000 ms only if nothing has consumed connectCallback by then.
        timeoutJob = GlobalScope.launch(Dispatchers.IO) {
            delay(15000)
            withContext(Dispatchers.Main) {
                if(connectCallback != null){
                    connectCallback?.invoke(false)
                    connectCallback = null
                    LogUtils.i("LaserBlueService 连接蓝牙超时")
                }
            }
        }
    }

    fun connectByAddress(address : String, callback: ((Boolean) -> Unit)?){
        connect(getAdapter().getRemoteDevice(address), callback)
    }

    fun release() {
        connectCallback = null
        timeoutJob?.cancel()
        gattClient?.close()
        gattClient = null
    }

    fun disconnect(){
        // Asks the device to close the link but keeps the client object; release closes it
        // locally.
        gattClient?.requestCloseConnection()
    }

    /**
     * @param suc 获取Wi-Fi列表后回调
     * @param fail 未连接或获取超时
     */
    fun startWifiScan(suc: (wifiCards: ArrayList<WifiCardInfoBean>) -> Unit, fail: () -> Unit){
        LogUtils.i("LaserBlueService 开始获取Wi-Fi列表")
        val client = gattClient
        if (client != null) {
            wifiScanCallback = suc
            client.requestDeviceWifiScan()
        } else {
            fail()
        }
        timeoutJob?.cancel()
        // The timer calls fail only while a wifiScanCallback is still pending.
        timeoutJob = GlobalScope.launch(Dispatchers.IO) {
            delay(15000)
            withContext(Dispatchers.Main){
                if(wifiScanCallback != null){
                    LogUtils.i("LaserBlueService 获取Wi-Fi列表失败")
                    fail()
                    wifiScanCallback = null
                }
            }
        }
    }

    fun configureWifi(wifi: WifiCardInfoBean, pws: String, callback: ((Int) -> Unit)?){
        LogUtils.i("LaserBlueService 开始蓝牙配网:  wifi:$wifi")
        val ssid = wifi.ssid
        // Result codes: 1002 for an empty SSID, 1003 when the phone's Wi-Fi differs, 1004 when
        // there is no client, and 0 on success.
        if(ssid == null  || ssid.isEmpty()) {
            LogUtils.i("LaserBlueService 蓝牙配网失败 ssid为空")
            callback?.invoke(1002)
            return
        }
        val configParam = BlufiConfigureParams()
        configParam.opMode = 1
        configParam.staSSIDBytes = ssid.toByteArray(Charsets.UTF_8)
        configParam.staPassword = pws
        // The mismatch check runs before the connection check, so an unconnected call can still
        // report 1003.
        if (isWifiMismatch(ssid)){
            LogUtils.i("LaserBlueService 蓝牙配网 手机 和 设置Wi-Fi不一致")
            callback?.invoke(1003)
            return
        }
        val client = gattClient
        if (client == null) {
            LogUtils.i("LaserBlueService 蓝牙配网失败 未连接")
            callback?.invoke(1004)
            return
        }
        setLaserWifiCallback = callback
        // The outcome arrives later through onPostConfigureParams; no timer guards this request.
        client.configure(configParam)
    }

    /**
     * An empty GATT callback, installed on the client in connect; all events are handled by the
     * BlufiCallback.
     */
    class LaserGattCallback : BluetoothGattCallback()
}
