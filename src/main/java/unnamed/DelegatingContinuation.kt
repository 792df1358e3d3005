package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Delegates all continuation logic to the given [delegate], replacing the context with the one
 * provided in its constructor. Also propagates the CoroutineStackFrame interface if present.
 */
class DelegatingContinuation<in T>(
    val delegate: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T>, CoroutineStackFrame {
    /**
     * Resumption goes straight to the delegate; only the context differs.
     */
    override fun resumeWith(result: Result<T>) = delegate.resumeWith(result)

    /**
     * Exposing the delegate as the caller frame lets debug stack traces walk through this wrapper.
     */
    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    /**
     * Null because this wrapper adds no frame of its own.
     */
    override val stackTraceElement: StackTraceElement?
        get() = null
}
