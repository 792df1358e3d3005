package unnamed

import android.Manifest
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.util.UUID

/**
 * Joins the phone to a Wi-Fi network (the box's hotspot). [WifiSettingsLauncher] opens the system
 * Wi-Fi screen (Android 10+), [LegacyWifiConnectManager] adds the network itself (Android 9 and
 * below). Each implementation overrides [connect] or [connectWifi]; the other forms go through them.
 */
interface WifiConnectManager {

    fun connect(
        context: FragmentActivity,
        ssid: String,
        bssid: String,
        password: String,
        authType: String,
        callback: (Boolean) -> Unit,
    ) {
        connectWifi(context, ssid, bssid, password, authType) { callback(it == true) }
    }

    /** result gets null when the permission was refused, false when the connection failed. */
    fun connectWifi(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        security: String,
        result: (Boolean?) -> Unit,
    ) {
        connect(context, ssid, macAddress, pass, security) { result(it) }
    }

    fun connectWifiInner(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        security: String,
        result: (Boolean?) -> Unit,
    ) {
        connectWifi(context, ssid, macAddress, pass, security, result)
    }

    fun connectWifiByGeo(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        security: String,
        result: (Boolean?) -> Unit,
    ) {
        connectWifi(context, ssid, macAddress, pass, security, result)
    }

    /** Joins the device's own hotspot; an empty password means an open network. */
    fun connectOpenNetwork(
        activity: FragmentActivity,
        ssid: String,
        macPrefix: String,
        password: String,
        callback: (Boolean) -> Unit,
    ) {
        connect(activity, ssid, macPrefix, password, if (password.isEmpty()) "OPEN" else "PSK", callback)
    }

    fun reconnect(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        security: String,
        result: (Boolean) -> Unit,
    ) {
        connect(context, ssid, macAddress, pass, security, result)
    }

    fun connectManually(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        security: String,
        result: (Boolean) -> Unit,
    ) {
        connect(context, ssid, macAddress, pass, security, result)
    }

    fun connectWithoutSecurity(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        result: (Boolean) -> Unit,
    ) {
        connect(context, ssid, macAddress, pass, "OPEN", result)
    }

    /** Without an SSID to name, the device's network cannot be chosen here: reports null. */
    fun connectBySsidOrBssid(activity: FragmentActivity, isAndroidSDK: Boolean?, function: (Boolean?) -> Unit) {
        function(null)
    }

    fun connectBySsidAndPass(
        activity: FragmentActivity,
        ssid: String,
        pass: String,
        security: String,
        result: (Boolean?) -> Unit,
    ) {
        connectWifi(activity, ssid, "", pass, security, result)
    }

    /** Joining a network by name needs the location permission. */
    fun hasPermission(activity: FragmentActivity): Boolean = WifiNetUtils.hasLocationPermission(activity)

    /** Asks for the location permission; result gets whether it is held once the user has answered. */
    fun requestPermission(activity: FragmentActivity, result: (Boolean) -> Unit) {
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "wifi_location_permission_" + UUID.randomUUID(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            launcher.unregister()
            result(hasPermission(activity))
        }
        launcher.launch(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        )
    }
}
