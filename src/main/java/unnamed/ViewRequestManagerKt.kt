/*
 * Returns the request manager kept in the view's tag, creating and attaching one when none is
 * there. The second tag check inside the lock stops two threads from both creating one.
 */
package unnamed

import android.view.View

fun View.getRequestManager(): ViewTargetRequestManager {
    return getTag(coil3.core.R.id.coil3_request_manager) as? ViewTargetRequestManager ?: run {
        // Synchronize to ensure we don't create multiple request managers in parallel.
        synchronized(this) {
            (getTag(coil3.core.R.id.coil3_request_manager) as? ViewTargetRequestManager)
                ?: ViewTargetRequestManager(this@getRequestManager)
                    .also {
                        addOnAttachStateChangeListener(it)
                        setTag(coil3.core.R.id.coil3_request_manager, it)
                    }
        }
    }
}
