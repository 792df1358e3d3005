package unnamed

import java.util.Collections
import java.util.IdentityHashMap

/**
 * The result may be null even when onSuccess is called.
 * A failure has two names, onError and onFailure: an implementer overrides one of them, and a call
 * to either reaches it (one that overrides neither drops failures). T is only taken in, so a
 * callback for T? also serves where one for T is asked.
 */
interface ResultCallback2<in T> {

    /** Called when the request starts, before its result. */
    fun onStart() {}

    fun onSuccess(result: T?)

    fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
        FailureRelay.relay(this) { onFailure(code, errorInfo, throwable) }
    }

    fun onFailure(code: Int, errorInfo: String?, throwable: Throwable?) {
        FailureRelay.relay(this) { onError(code, errorInfo, throwable) }
    }
}

/** Passes a failure of one callback from one name to the other, once per call. */
internal object FailureRelay {
    private val relaying = ThreadLocal<MutableSet<Any>>()

    fun relay(callback: Any, forward: () -> Unit) {
        val inRelay = relaying.get() ?: Collections.newSetFromMap(IdentityHashMap<Any, Boolean>()).also { relaying.set(it) }
        if (!inRelay.add(callback)) return
        try {
            forward()
        } finally {
            inRelay.remove(callback)
        }
    }
}
