/*
 * Posts and cancels delayed work on the main Looper. The returned Runnable serves as a token, and
 * cancelDelayed ignores null and any other type.
 */
package unnamed

import android.os.Handler
import android.os.Looper

val mainHandler = Handler(Looper.getMainLooper())
val now: Long
    get() = System.currentTimeMillis()

fun postDelayed(delayInMillis: Long, delayedAction: () -> Unit): Any? {
    return Runnable { delayedAction() }
        .apply { mainHandler.postDelayed(this, delayInMillis) }
}

fun cancelDelayed(token: Any?) {
    if (token is Runnable)
        mainHandler.removeCallbacks(token)
}
