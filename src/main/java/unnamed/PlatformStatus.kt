/*
 * Returns j67.a(context) on API level 31 (S) and later, and 0 on older versions.
 */
package unnamed

import android.content.Context
import android.os.Build

object PlatformStatus {

    fun getPlatformStatus(context: Context): Int {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                j67.a(context)
            }
            else -> 0
        }
    }
}
