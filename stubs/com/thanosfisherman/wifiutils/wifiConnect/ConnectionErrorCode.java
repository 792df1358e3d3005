// Stand-in for WifiUtils' ConnectionErrorCode: why a Wi-Fi connection attempt failed.
package com.thanosfisherman.wifiutils.wifiConnect;

public enum ConnectionErrorCode {
    COULD_NOT_SCAN,
    COULD_NOT_ENABLE_WIFI,
    DID_NOT_FIND_NETWORK_BY_SCANNING,
    AUTHENTICATION_ERROR_OCCURRED,
    TIMEOUT_OCCURRED,
    COULD_NOT_CONNECT,
    USER_CANCELLED,
    ANDROID_10_IMMEDIATELY_DROPPED_CONNECTION
}
