/*
 * Checks whether the calling thread's looper is the Android main looper.
 */
package unnamed

import android.os.Looper

fun isMainThread(): Boolean {
    return isOnMainLooper()
}

fun isOnMainLooper(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}
