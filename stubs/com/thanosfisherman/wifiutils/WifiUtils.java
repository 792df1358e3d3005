// Stand-in for WifiUtils (com.thanosfisherman.wifiutils): the connect builder; no radio here, so a connect attempt fails.
package com.thanosfisherman.wifiutils;

import android.content.Context;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

public final class WifiUtils {
    private ConnectionSuccessListener listener;

    private WifiUtils() {}

    public static WifiUtils withContext(Context context) { return new WifiUtils(); }

    public WifiUtils connectWith(String ssid, String bssid, String password) { return this; }

    public WifiUtils setTimeout(long timeOutMillis) { return this; }

    public WifiUtils onConnectionResult(ConnectionSuccessListener successListener) {
        listener = successListener;
        return this;
    }

    /**
     * Reports COULD_NOT_CONNECT at once without trying, unlike WifiUtils, which attempts the
     * connection first.
     */
    public void start() {
        if (listener != null) listener.failed(ConnectionErrorCode.COULD_NOT_CONNECT);
    }
}
