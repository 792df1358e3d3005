package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Run once on the monitor's executor: listens for connectivity changes (the sticky broadcast reports the
 * current state at once) and has the monitor detect the network type on each.
 */
public final class NetworkDetectTask implements Runnable {
    private final NetworkMonitor monitor;
    private final Context context;

    public NetworkDetectTask(NetworkMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }

    @Override
    public void run() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkMonitor.getExecutor(monitor).execute(() -> NetworkMonitor.detectNetworkType(monitor, c));
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
