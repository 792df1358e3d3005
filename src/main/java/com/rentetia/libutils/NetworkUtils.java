package com.rentetia.libutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * Returns null when the connectivity service is unavailable or there is no active network.
     */
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * @return true if currently connected to a network, otherwise false.
     */
    public static boolean isConnected() {
        NetworkInfo info = getNetworkInfo();
        // No active network counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * @return returns true if this is a mobile network, false otherwise.
     */
    public static boolean isMobileData() {
        NetworkInfo info = getNetworkInfo();
        // Checks isAvailable, not isConnected, so a network that is still connecting can count as
        // mobile.
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * @return returns true if this is a Wi-Fi network, false otherwise
     */
    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Checks only the active network's type, not its connection state.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
