package unnamed;

import android.content.Context;

/** Runs NetworkMonitor's network type detection on the monitor's executor. */
public final class NetworkDetectTask implements Runnable {
    private final NetworkMonitor monitor;
    private final Context context;

    public NetworkDetectTask(NetworkMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }

    @Override
    public void run() {
        NetworkMonitor.detectNetworkType(monitor, context);
    }
}
