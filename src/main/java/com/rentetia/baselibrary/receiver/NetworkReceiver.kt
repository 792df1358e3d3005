/*
 * Turns connectivity-change broadcasts into calls on an optional NetworkListener. A connected,
 * available Wi-Fi or mobile network calls onNetworkChanged with a Wi-Fi flag, and every other
 * outcome calls onDisconnected.
 */
package com.rentetia.baselibrary.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import com.rentetia.libutils.LogUtils
import unnamed.NetworkListener

class NetworkReceiver(val callback: NetworkListener? = null) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Other broadcast actions, and a null intent, are ignored without calling the listener.
        if (TextUtils.equals(intent?.action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            LogUtils.d("Network", "call NetworkReceiver onReceive")
            val info: NetworkInfo? = intent?.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO)
            if (info != null) {
                if (NetworkInfo.State.CONNECTED == info.state && info.isAvailable) {
                    LogUtils.d("Network", "call NetworkReceiver connect")
                    // A connected, available network of any other type is reported as
                    // disconnected, not changed.
                    if (info.type == ConnectivityManager.TYPE_WIFI || info.type == ConnectivityManager.TYPE_MOBILE) {
                        // The flag is true for Wi-Fi and false for mobile.
                        callback?.onNetworkChanged(info.type == ConnectivityManager.TYPE_WIFI)
                    } else {
                        callback?.onDisconnected()
                    }
                } else {
                    LogUtils.d("Network", "call NetworkReceiver disconnected")
                    callback?.onDisconnected()
                }
            } else {
                // Missing network info in the extra also counts as disconnected.
                LogUtils.d("Network", "call NetworkReceiver disconnected")
                callback?.onDisconnected()
            }
        }
    }
}
