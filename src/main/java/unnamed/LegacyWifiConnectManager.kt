package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import androidx.fragment.app.FragmentActivity
import com.rentetia.libutils.LogUtils
import com.thanosfisherman.wifiutils.WifiUtils
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener

/**
 * The no-argument constructor is called and the location permission is never checked, so SSID and
 * BSSID are never looked up here.
 */
@SuppressLint("MissingPermission")
class LegacyWifiConnectManager : WifiConnectManager {
    override fun connectWifi(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        security: String,
        result: (Boolean?) -> Unit
    ) {
        // A result of null means the permission was refused, which callers can tell apart from
        // false, meaning the connection failed.
        if (hasPermission(context)) {
            connectWithConfiguration(context, ssid, macAddress, pass, security, result)
        } else {
            requestPermission(context) {
                if (it) {
                    connectWithConfiguration(context, ssid, macAddress, pass, security, result)
                } else {
                    result(null)
                }
            }
        }
    }

    override fun connectBySsidOrBssid(
        activity: FragmentActivity,
        isAndroidSDK: Boolean?,
        function: (Boolean?) -> Unit
    ) {
        super.connectBySsidOrBssid(activity, isAndroidSDK, function)
    }

    override fun connectBySsidAndPass(
        activity: FragmentActivity,
        ssid: String,
        pass: String,
        security: String,
        result: (Boolean?) -> Unit
    ) {
        super.connectBySsidAndPass(activity, ssid, pass, security, result)
    }

    /**
     * Both branches build the same request: a 10000 ms (10 s) timeout, true on success, false for
     * any error code. A refused permission gives null.
     */
    @SuppressLint("MissingPermission")
    @Suppress("deprecation")
    override fun connectWifiInner(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        security: String,
        result: (Boolean?) -> Unit
    ) {
        if (hasPermission(context)) {
            WifiUtils.withContext(context)
                .connectWith(ssid, macAddress, pass)
                .setTimeout(10000L)
                .onConnectionResult(object : ConnectionSuccessListener {
                    override fun success() {
                        result(true)
                    }

                    override fun failed(errorCode: ConnectionErrorCode) {
                        result(false)
                    }
                })
                .start()
        } else requestPermission(context) {
            if (it) {
                WifiUtils.withContext(context)
                    .connectWith(ssid, macAddress, pass)
                    .setTimeout(10000L)
                    .onConnectionResult(object : ConnectionSuccessListener {
                        override fun success() {
                            result(true)
                        }

                        override fun failed(errorCode: ConnectionErrorCode) {
                            result(false)
                        }
                    })
                    .start()
            } else {
                result(null)
            }
        }
    }

    override fun connectWifiByGeo(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        security: String,
        result: (Boolean?) -> Unit
    ) {
        // Callers of this method get only true or false; a refused permission from
        // connectWifiInner is reported as false.
        if (WifiNetUtils.hasLocationPermission(context)) {
            // a missing result is reported as a failed connection
            connectWifiInner(context, ssid, macAddress, pass, security, result = { result(it ?: false) })
        } else {
            connectWithConfiguration(context, ssid, macAddress, pass, security, result)
        }
    }

    fun connectWithConfiguration(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        security: String,
        result: (Boolean?) -> Unit
    ) {
        // WifiConfiguration expects a text SSID inside double quotes. A blank SSID or BSSID is
        // left unset, not set to an empty value.
        val wifiConf = WifiConfiguration()
        if (ssid.isNotBlank()) {
            wifiConf.SSID = ssid.wrapStringWithDoubleQuote()
        }
        if (macAddress.isNotBlank()) {
            wifiConf.BSSID = macAddress
        }
        wifiConf.setupSecurity(security, pass)
        var networkId: Int
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        LogUtils.e("AndroidWifiConnectManager", "disconnect")
        // addNetwork returns -1 when the network could not be added; every later failure also
        // stops early with result(false).
        networkId = wifiManager.addNetwork(wifiConf)
        LogUtils.e("AndroidWifiConnectManager", "addNetwork" + networkId)
        if (networkId == -1) {
            ToastUtils.show("Network ID: $networkId")
            result(false)
            return
        }
        val isSuccess = wifiManager.saveConfiguration()
        if (!isSuccess) {
            ToastUtils.show("Couldn't save wifi config")
            result(false)
            return
        }
        // The network is looked up again after saving, and that stored entry, not wifiConf, is
        // what gets connected.
        val configuredNetwork = wifiManager.getWifiConfig(wifiConf) ?: kotlin.run {
            result(false)
            return
        }
        val connectedToNetwork =
            wifiManager.connectToWifi(configuredNetwork, true)
        // The result is delivered before the status is logged.
        result(connectedToNetwork)
        LogUtils.e("AndroidWifiConnectManager", "wifi连接状态$connectedToNetwork")
    }

    override fun hasPermission(activity: FragmentActivity): Boolean {
        return super.hasPermission(activity)
    }
}

private fun String.wrapStringWithDoubleQuote(): String = "\"$this\""

/** WEP, PSK and EAP take the password; anything else joins as an open network. */
@Suppress("deprecation")
private fun WifiConfiguration.setupSecurity(security: String, password: String) {
    when {
        security.contains("WEP") -> {
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            wepKeys[0] = password.wrapStringWithDoubleQuote()
            wepTxKeyIndex = 0
        }
        security.contains("PSK") -> {
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            preSharedKey = password.wrapStringWithDoubleQuote()
        }
        security.contains("EAP") -> {
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP)
            preSharedKey = password.wrapStringWithDoubleQuote()
        }
        else -> allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
    }
}

/** The stored network with the same SSID (and the same BSSID when both have one). */
@SuppressLint("MissingPermission")
@Suppress("deprecation")
private fun WifiManager.getWifiConfig(config: WifiConfiguration): WifiConfiguration? =
    configuredNetworks?.firstOrNull {
        it.SSID == config.SSID && (config.BSSID == null || it.BSSID == null || it.BSSID == config.BSSID)
    }

@Suppress("deprecation")
private fun WifiManager.connectToWifi(config: WifiConfiguration, reassociate: Boolean): Boolean {
    if (!enableNetwork(config.networkId, true)) return false
    return if (reassociate) reassociate() else reconnect()
}
