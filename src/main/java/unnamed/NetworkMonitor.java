package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.media3.common.util.BackgroundExecutor;
import androidx.media3.common.util.Util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class NetworkMonitor {
    public static NetworkMonitor instance;

    public final Executor executor = BackgroundExecutor.get();

    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public final Object lock = new Object();
    public int networkType = 0;

    public boolean initialized;

    /**
     * Lazily created under the class lock. Only the first caller's context is used.
     */
    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context);
        }
        return instance;
    }

    public NetworkMonitor(Context context) {
        // Detection runs on the background executor. Until it reports, networkType reads 0 and
        // initialized is false.
        this.executor.execute(new NetworkDetectTask(this, context));
    }

    public static Executor getExecutor(NetworkMonitor monitor) {
        return monitor.executor;
    }

    public static void updateNetworkType(NetworkMonitor monitor, int networkType) {
        monitor.setNetworkType(networkType);
    }

    public final void setNetworkType(int networkType) {
        pruneListeners();
        Iterator<ExecutorListener> iterator;
        synchronized (this.lock) {
            // Repeated reports of the same type are dropped once a first value has been delivered.
            if (this.initialized && this.networkType == networkType) {
                return;
            }
            this.initialized = true;
            this.networkType = networkType;
            // The CopyOnWriteArrayList iterator is a snapshot, so listeners are dispatched outside
            // the lock with the set present at this point.
            iterator = this.listeners.iterator();
        }
        while (iterator.hasNext()) {
            iterator.next().dispatch();
        }
    }

    public final int getNetworkType() {
        int i;
        synchronized (this.lock) {
            i = this.networkType;
        }
        return i;
    }

    public final void addListener(NetworkListener listener, Executor executor) {
        pruneListeners();
        ExecutorListener executorListener = new ExecutorListener(this, listener, executor);
        boolean initialized;
        synchronized (this.lock) {
            this.listeners.add(executorListener);
            initialized = this.initialized;
        }
        // A listener added after initialization is dispatched at once. Otherwise it waits for the
        // first setNetworkType.
        if (initialized) {
            executorListener.dispatch();
        }
    }

    public final void pruneListeners() {
        Iterator<ExecutorListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ExecutorListener next = iterator.next();
            if (next.isReleased()) {
                // Removing during iteration is allowed here because the iterator works on a
                // snapshot.
                this.listeners.remove(next);
            }
        }
    }

    /**
     * Result codes: 0 when there is no manager, on a SecurityException, or for subtype 20 below
     * SDK 29. 1 when not connected. Types 1, 6 and 9 give 2, 5 and 7; other non-mobile types give
     * 8.
     */
    public static void detectNetworkType(NetworkMonitor monitor, Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
        int i = 0;
        detect:
        {
            if (manager != null) {
                NetworkInfo activeNetworkInfo;
                try {
                    activeNetworkInfo = manager.getActiveNetworkInfo();
                } catch (SecurityException e) {
                    break detect;
                }
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    int type = activeNetworkInfo.getType();
                    // Types 0, 4 and 5 fall through to the subtype switch.
                    if (type != 0) {
                        if (type == 1) {
                            i = 2;
                            break detect;
                        }
                        if (type != 4 && type != 5) {
                            if (type == 6) {
                                i = 5;
                            } else if (type != 9) {
                                i = 8;
                            } else {
                                i = 7;
                            }
                            break detect;
                        }
                    }
                    // Mobile connections are classified by their subtype.
                    switch (activeNetworkInfo.getSubtype()) {
                        case 1:
                        case 2:
                            i = 3;
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 14:
                        case 15:
                        case 17:
                            i = 4;
                            break;
                        case 13:
                            i = 5;
                            break;
                        case 18:
                            i = 2;
                            break;
                        case 20:
                            if (Util.SDK_INT >= 29) {
                                i = 9;
                            }
                            break;
                        default:
                            i = 6;
                            break;
                    }
                } else {
                    i = 1;
                }
            }
        }
        // On SDK 31+, result 5 is not reported directly: a telephony callback is registered on the
        // monitor's executor and then unregistered.
        if (Util.SDK_INT >= 31 && i == 5) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager == null) {
                    // A missing TelephonyManager throws, so it ends in the same fallback as any
                    // other failure: reporting 5.
                    throw null;
                }
                NetworkTypeCallback telephonyCallback = new NetworkTypeCallback(monitor);
                telephonyManager.registerTelephonyCallback(monitor.executor, telephonyCallback);
                telephonyManager.unregisterTelephonyCallback(telephonyCallback);
                return;
            } catch (RuntimeException e) {
                monitor.setNetworkType(5);
                return;
            }
        }
        monitor.setNetworkType(i);
    }
}
