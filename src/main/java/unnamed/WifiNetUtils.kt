/*
 * Wi-Fi and reachability helpers: read the connected SSID, put colons into a hex MAC string, check
 * location permission, and ping the configured printer address with the system ping command.
 * pingWithRetry wraps one quick ping in a Flow on the IO dispatcher that retries failures and
 * emits true once a ping succeeds.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.net.wifi.WifiManager
import com.rentetia.libutils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

object WifiNetUtils {

    // 获取连接的wifi名称
    fun currentWifiSsid(context: Context): String? {
        // Gives null when the service or connection info is missing or the system reports the
        // unknown-SSID placeholder; otherwise it strips quote characters.
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        return wifiManager?.connectionInfo?.ssid
            ?.takeUnless { it == "<unknown ssid>" }
            ?.replace("\"", "")

    }

    // mac地址格式化  :  eeee1234 -> ee:ee:12:34
    fun formatMacAddress(macAddress: String): String {
        var text = ""
        // A colon goes before each even index after 0; odd-length input ends with a lone character
        // and empty input yields an empty string.
        macAddress.toCharArray().forEachIndexed { index, char ->
            if (index % 2 == 0 && index > 0) {
                text += ":"
            }
            text += char
        }
        return text.lowercase(Locale.ENGLISH)
    }

    /**
     * 判断应用程序是否拥有定位权限
     *
     * @return 无定位权限返回 false 有定位权限返回 true
     */
    fun hasLocationPermission(context: Context): Boolean {
        return permissions.dispatcher.PermissionUtils.hasSelfPermissions(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }


    fun pingWithRetry(times: Int): Flow<Boolean> {
        return flow {
            val result = pingIp(false)

            LogUtils.e("BoxWifiConnectViewModel", "ping是否成功++++ " + result)
            if (result) emit(true) else throw  RuntimeException()
        }.retryWhen { cause, attempt ->

            delay(500L)
            // attempt starts at 0, so times = 3 allows three retries; every failure first waits
            // 500 ms, then a false result rethrows the exception to the collector.
            attempt < times && cause is RuntimeException
        }.flowOn(Dispatchers.IO) // 跑在IO线程
    }

    fun pingIp(isNeedMultiTasks: Boolean): Boolean {
        var flag = false
        val r = Runtime.getRuntime()
        var process: Process? = null
        try {
            try {
                if (isNeedMultiTasks) {
                    // One mode sends 3 packets 2 s apart with a 10 s timeout; the other sends 1
                    // packet with a 2 s timeout.
                    process = r.exec("ping -c 3 -i 2 -W 10 ${ApiUrlConfig.printerIp}")
                } else {
                    process = r.exec("ping -c 1 -W 2 ${ApiUrlConfig.printerIp}")
                }
                val `in` = BufferedReader(InputStreamReader(process!!.inputStream))
                LogUtils.e("BoxNet_net_ping_ip")
                // Only a fully read output without packet loss counts as reachable
                var received = false
                var content: String? = ""
                // Any output line sets true unless some line contains "100% packet loss", which
                // forces false and stops reading; no output leaves false.
                while (`in`.readLine().also { content = it } != null) {
                    LogUtils.d("--" + content + "--")
                    if (content!!.indexOf("100% packet loss") != -1) {
                        received = false
                        break
                    }
                    received = true
                }
                flag = received
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } finally {
            // The process is destroyed whether or not reading threw.
            process?.destroy()
            r.gc()
        }
        LogUtils.e("BoxNet_net_ping_ip_status=" + flag)
        return flag
    }
}
