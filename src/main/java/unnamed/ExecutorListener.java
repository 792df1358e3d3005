package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

/**
 * A NetworkListener of NetworkMonitor with the executor it is called on. The listener is held
 * weakly: once it is collected the entry counts as released and the monitor drops it.
 */
public final class ExecutorListener {
    private final NetworkMonitor monitor;
    private final WeakReference<NetworkListener> listener;
    private final Executor executor;

    public ExecutorListener(NetworkMonitor monitor, NetworkListener listener, Executor executor) {
        this.monitor = monitor;
        this.listener = new WeakReference<>(listener);
        this.executor = executor;
    }

    /** Reports the monitor's current type: 1 (no connection) as onDisconnected, else whether it is Wi-Fi (2). */
    public void dispatch() {
        executor.execute(() -> {
            NetworkListener target = listener.get();
            if (target == null) {
                return;
            }
            int type = monitor.getNetworkType();
            if (type == 1) {
                target.onDisconnected();
            } else {
                target.onNetworkChanged(type == 2);
            }
        });
    }

    public boolean isReleased() {
        return listener.get() == null;
    }
}
