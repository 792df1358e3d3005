package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

/**
 * A listener of NetworkMonitor with the executor it is told on; held weakly, so a listener that is gone is
 * pruned. Network type 1 is "no connection", 2 is Wi-Fi.
 */
public final class ExecutorListener {
    private final NetworkMonitor monitor;
    private final WeakReference<NetworkListener> listenerRef;
    private final Executor executor;

    public ExecutorListener(NetworkMonitor monitor, NetworkListener listener, Executor executor) {
        this.monitor = monitor;
        this.listenerRef = new WeakReference<>(listener);
        this.executor = executor;
    }

    public boolean isReleased() {
        return listenerRef.get() == null;
    }

    public void dispatch() {
        executor.execute(() -> {
            NetworkListener listener = listenerRef.get();
            if (listener == null) {
                return;
            }
            int type = monitor.getNetworkType();
            if (type == 1) {
                listener.onDisconnected();
            } else {
                listener.onNetworkChanged(type == 2);
            }
        });
    }
}
