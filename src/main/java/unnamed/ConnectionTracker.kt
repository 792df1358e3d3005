/*
 * Keeps a closed flag guarded by a lock; createInputConnection throws NullPointerException while
 * the tracker is open and returns null once closed.
 */
package unnamed

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

class ConnectionTracker {
    private val lock = Any()
    private var closed = false
    private var onAllConnectionsClosed: (() -> Unit)? = null

    val isOpen: Boolean
        get() = !closed

    fun createInputConnection(outAttrs: EditorInfo): InputConnection? {
        synchronized(lock) {
            if (!closed) throw NullPointerException()
        }
        return null
    }
}
