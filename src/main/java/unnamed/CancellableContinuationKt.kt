/*
 * Helpers that attach cancel handlers to a cancellable continuation and obtain one for a delegate.
 * disposeOnCancellation wraps a handle in a handler and passes it to installCancelHandler, which
 * accepts only CancellableContinuation2. getOrCreateCancellableContinuation reuses a delegate's
 * reusable completion continuation, or else builds a new one with 1 for non-resumable delegates
 * and 2 otherwise.
 */
package unnamed

import kotlin.coroutines.Continuation

public fun CancellableContinuation<*>.disposeOnCancellation(handle: DisposeHandle) =
    installCancelHandler(DisposeOnCancelHandler(handle))

internal fun <T> getOrCreateCancellableContinuation(delegate: Continuation<T>): CancellableContinuation2<T> {
    // Not resumable: always create a new cancellable continuation
    if (delegate !is ResumableContinuation<T>) return CancellableContinuation2(delegate, 1)
    // Otherwise, deal with reusability
    return delegate.getCompletionContinuationOrNull()?.takeIf { it.isReusable }
        ?: CancellableContinuation2(delegate, 2)
}

internal fun CancellableContinuation<*>.installCancelHandler(handler: CancellationHandler): Unit {
    if (this !is CancellableContinuation2<*>) throw UnsupportedOperationException("third-party implementation of CancellableContinuation is not supported")
    addCancelHandler(handler)
}
