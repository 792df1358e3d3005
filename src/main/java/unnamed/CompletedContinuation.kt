/*
 * Holds a resumed result together with optional cancellation callbacks and a cause.
 * invokeOnCancellation passes each non-null callback to the given continuation: cancelHandler
 * first, then onCancellation with the stored result.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

data class CompletedContinuation<R>(
    @JvmField val result: R,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable, result: R, context: CoroutineContext) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null,
) {
    val isCancelled: Boolean get() = cancelCause != null

    fun invokeOnCancellation(cont: CancellableContinuation2<*>, cause: Throwable) {
        cancelHandler?.let { cont.callCancelHandler(it, cause) }
        onCancellation?.let { cont.callOnCancellation(it, cause, result) }
    }
}
