/*
 * Fulfils the Wi-Fi connection interface without joining any network itself: connect, reconnect
 * and connectManually all open the system Wi-Fi panel, or the Wi-Fi settings screen when starting
 * the panel throws, and they ignore ssid, address, password and security. The result callback gets
 * true only when the opened screen returns RESULT_CANCELED and is not called for any other code.
 * connectWithoutSecurity reports true at once.
 */
package unnamed

import android.app.Activity
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.rentetia.baselibrary.util.IntentRequest

class WifiSettingsLauncher : WifiConnectManager {
    var enabled: Boolean = true

    override fun connect(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        security: String,
        result: (Boolean) -> Unit,
    ) {
        openWifiPanelOrSettings(context, result)
    }

    override fun reconnect(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        security: String,
        result: (Boolean) -> Unit,
    ) {
        connect(context, ssid, macAddress, pass, security, result)
    }

    override fun connectManually(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        security: String,
        result: (Boolean) -> Unit,
    ) {
        openWifiPanel(context, ssid, macAddress, pass, security, result)
    }

    override fun connectWithoutSecurity(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        result: (Boolean) -> Unit,
    ) {
        // Reports success at once without opening any screen.
        result(true)
    }

    fun openWifiPanel(
        context: FragmentActivity,
        ssid: String,
        macAddress: String,
        pass: String,
        security: String,
        result: (Boolean) -> Unit,
    ) {
        openWifiPanelOrSettings(context, result)
    }

    fun openWifiPanelOrSettings(
        context: FragmentActivity,
        result: (Boolean) -> Unit,
    ) {
        // 优先打开系统 Wi-Fi 面板，失败时改为打开 Wi-Fi 设置页
        val launchPanelFailed = try {
            // Only a throw while building or starting the request counts as failure; the result
            // lambda runs later and is outside the try.
            IntentRequest.newBuilder(context).setAction("android.settings.panel.action.WIFI")
                .startForResult { resultCode, _ ->
                    if (resultCode == Activity.RESULT_CANCELED) {
                        result(true)
                    }
                }
            false
        } catch (e: Throwable) {
            true
        }

        // Falls back to the Wi-Fi settings screen under the same rule: only RESULT_CANCELED
        // reports true.
        if (launchPanelFailed) {
            IntentRequest.newBuilder(context).setAction(Settings.ACTION_WIFI_SETTINGS)
                .startForResult { resultCode, _ ->
                    if (resultCode == Activity.RESULT_CANCELED) {
                        result(true)
                    }
                }
        }
    }

    companion object
}
