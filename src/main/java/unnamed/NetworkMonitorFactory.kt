/*
 * Returns a NetworkConnectivityChecker for the application's ConnectivityManager. It falls back to
 * BooleanCondition.ALWAYS_TRUE when that service is missing, ACCESS_NETWORK_STATE is not granted,
 * or the checker's constructor throws.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat

object NetworkMonitorFactory {
    @JvmStatic
    fun create(context: Context): BooleanCondition {
        // The service lookup uses the application context, not the caller's.
        val appContext = context.applicationContext
        val connectivityManager = ContextCompat.getSystemService(appContext, ConnectivityManager::class.java) ?: return BooleanCondition.ALWAYS_TRUE
        if (!PermissionUtils.hasPermission(appContext, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return BooleanCondition.ALWAYS_TRUE
        }
        return try {
            NetworkConnectivityChecker(connectivityManager)
        } catch (e: Exception) {
            BooleanCondition.ALWAYS_TRUE
        }
    }
}
