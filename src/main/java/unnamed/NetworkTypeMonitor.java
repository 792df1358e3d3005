/*
 * Tracks the default network's capabilities and reduces them to a numeric transport type. The
 * constructor registers a NetworkCallbackImpl with the ConnectivityManager; setCapabilities
 * replaces the stored capabilities, and getTransportType reads them under the class lock.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.annotation.Nullable;

public final class NetworkTypeMonitor {

  public NetworkCapabilities capabilities;

  /**
   * A null manager registers nothing and leaves capabilities null, so getTransportType returns -1.
   */
  public NetworkTypeMonitor(@Nullable ConnectivityManager connectivityManager) {
    if (connectivityManager != null) {
      try {
        connectivityManager.registerDefaultNetworkCallback(new NetworkCallbackImpl(this));
      } catch (RuntimeException e) {
        synchronized (NetworkTypeMonitor.class) {
          capabilities = null;
        }
      }
    }
  }

  /**
   * Returns null for a null context.
   */
  public static NetworkTypeMonitor create(@Nullable Context context) {
    return context != null ? new NetworkTypeMonitor((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)) : null;
  }

  public static void setCapabilities(
      NetworkTypeMonitor monitor, NetworkCapabilities capabilities) {
    monitor.capabilities = capabilities;
  }

  
  public final NetworkCapabilities getCapabilities() {
    return capabilities;
  }

  /** Returns 2 for VPN, 1 for Wi-Fi, 0 for cellular, or -1 if unknown. */
  public final long getTransportType() {
    // Checks run in priority order: a network with both VPN and Wi-Fi transports reports 2, not 1.
    synchronized (NetworkTypeMonitor.class) {
      NetworkCapabilities networkCapabilities = capabilities;
      if (networkCapabilities == null) return -1;
      if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
        return 2L;
      }
      if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
        return 1L;
      }
      if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
        return 0L;
      }
    }
    // Reached when none of the three transports is present, for example a network with only an
    // Ethernet transport.
    return -1;
  }
}
