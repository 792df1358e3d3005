// Stand-in for WifiUtils' ConnectionSuccessListener: the outcome of a connect attempt.
package com.thanosfisherman.wifiutils.wifiConnect;

public interface ConnectionSuccessListener {
    void success();

    void failed(ConnectionErrorCode errorCode);
}
