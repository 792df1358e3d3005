/*
 * Reports whether the current active network has internet capability, returning false when no
 * capability information is available.
 */
package unnamed

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Lint's missing-permission warning is suppressed here, so callers must already hold the
 * network-state permission to read network details.
 */
@SuppressLint("MissingPermission")
class NetworkConnectivityChecker(private val connectivityManager: ConnectivityManager) : BooleanCondition {

    override fun test(): Boolean {
        // 获取当前活跃的网络
        val network = connectivityManager.activeNetwork
        // 获取网络的能力信息
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        // 检查网络是否支持互联网
        return if (networkCapabilities == null) {
            // Covers no active network, or one whose capabilities could not be read.
            false
        } else {
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }
}
