package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

/** Tells a 4G connection (5) from a 5G non-standalone one (10) by the display info's override type. */
public final class NetworkTypeCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    private final NetworkMonitor monitor;

    public NetworkTypeCallback(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
        int override = info.getOverrideNetworkType();
        boolean nsa = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
        NetworkMonitor.updateNetworkType(monitor, nsa ? 10 : 5);
    }
}
