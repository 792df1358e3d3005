package unnamed

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext

/**
 * Forwards to the InputSession held in target; coroutines run in the context of scope.
 */
class EditorInputProxy : CoroutineScopeProvider {

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * The resolved connection tracker.
     */
    lateinit var target: AtomicReference<Any>

    /**
     * Both lateinit fields must be assigned before any member is used, or access throws.
     */
    lateinit var scope: CoroutineScopeProvider

    /**
     * Returns `true` when this connection tracker is open.
     */
    fun isAvailable(): Boolean {
        // False when no session is current.
        return (SessionRefs.current(target) as InputSession?)?.isOpen() == true
    }

    /**
     * Creates an input connection from the current session, or `null` when there is none.
     */
    fun createInputConnection(outAttrs: EditorInfo?): InputConnection? {
        return (SessionRefs.current(target) as InputSession?)?.createInputConnection(outAttrs)
    }
}
