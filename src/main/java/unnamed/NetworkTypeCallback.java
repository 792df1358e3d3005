/*
 * Receives telephony display-info changes and forwards each one as a single network type value to
 * the monitor it was built with.
 */
package unnamed;

import android.annotation.TargetApi;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

/** Tells 5G (type 10) from 4G (type 5) by the display info's override network type (API 31+). */
@TargetApi(31)
public final class NetworkTypeCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    private final NetworkMonitor monitor;

    public NetworkTypeCallback(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
        int override = info.getOverrideNetworkType();
        // Override values 3, 4 and 5 yield 10; any other value, such as 1 or 0, yields 5.
        boolean nr = override == 3 || override == 4 || override == 5;
        NetworkMonitor.updateNetworkType(monitor, nr ? 10 : 5);
    }
}
