package unnamed

/**
 * 作用：网络状态变化监听接口。
 * 功能：1. onDisconnected 通知网络断开；2. onNetworkChanged 通知网络变化，并告知当前是否为 WIFI。
 */
interface NetworkListener {

    // 网络断开回调
    fun onDisconnected()

    // 网络变化回调：isWifi 表示当前是否为 WIFI
    fun onNetworkChanged(isWifi: Boolean)
}
