/*
 * Callback for a connection attempt: success, or failure with an error code.
 */
package unnamed;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;

public interface ConnectListener {
    void onSuccess();

    void onFailure(ConnectionErrorCode errorCode);
}
