package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/** Merges [originalContext] and [appendContext], returning the resulting [CoroutineContext]. */
fun mergeContexts(
    originalContext: CoroutineContext,
    appendContext: CoroutineContext,
    isNewCoroutine: Boolean
): CoroutineContext {
    val hasOriginalCopyable = originalContext.isContextCopyable
    val hasAppendCopyable = appendContext.isContextCopyable
    // If neither side holds a ThreadCopyElement, plain addition applies, and appendContext wins on
    // key clashes.
    if (!hasOriginalCopyable && !hasAppendCopyable) {
        return originalContext + appendContext
    }
    // Elements of appendContext not yet merged into an element of originalContext
    var leftoverContext = appendContext
    // 1. Copy or merge the copyable elements of originalContext
    val folded = originalContext.fold<CoroutineContext>(EmptyCoroutineContext) { result, element ->
        if (element !is ThreadCopyElement) return@fold result + element
        // A copyable element present on both sides is merged and removed from leftoverContext, so
        // step 2 doesn't add it a second time.
        val newElement = leftoverContext[element.key]
        if (newElement == null) {
            // Only a new coroutine gets its own copy; plusContext passes false, which keeps the
            // element shared.
            return@fold result + if (isNewCoroutine) element.copyForChild() else element
        }
        leftoverContext = leftoverContext.minusKey(element.key)
        result + element.mergeForChild(newElement)
    }
    // 2. Copy the remaining copyable elements of appendContext
    if (hasAppendCopyable) {
        // Copyable elements found only in appendContext are always copied, whatever isNewCoroutine
        // is.
        leftoverContext = leftoverContext.fold<CoroutineContext>(EmptyCoroutineContext) { result, element ->
            if (element is ThreadCopyElement) result + element.copyForChild() else result + element
        }
    }
    return folded + leftoverContext
}

/** Checks whether there are any [ThreadCopyElement] values in the context. */
val CoroutineContext.isContextCopyable: Boolean
    get() = fold(false) { acc, element ->
        acc || element is ThreadCopyElement
    }

/**
 * Always null.
 */
val CoroutineContext.coroutineName: String?
    get() = null

/** Creates the context for a new coroutine started from this owner. */
internal fun CoroutineContextOwner.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    val combined = mergeContexts(coroutineContext, context, true)
    // Falls back to the default dispatcher when no interceptor is present
    return if (combined !== DispatcherProvider.defaultDispatcher() && combined[ContinuationInterceptor.Key] == null) {
        combined + DispatcherProvider.defaultDispatcher()
    } else {
        combined
    }
}

/** Fold two contexts */
fun CoroutineContext.plusContext(addedContext: CoroutineContext): CoroutineContext =
    if (!addedContext.isContextCopyable) {
        this + addedContext
    } else {
        mergeContexts(this, addedContext, false)
    }

// Walks up the caller frames to the nearest ThreadLocalContinuation, stopping at a BoundaryFrame
internal fun findThreadLocal(frame: CoroutineStackFrame): ThreadLocalContinuation<*>? {
    var current = frame
    while (true) {
        // The starting frame is checked only as a boundary. It is never returned itself; matches
        // come from caller frames only.
        if (current is BoundaryFrame) return null
        current = current.callerFrame ?: return null
        if (current is ThreadLocalContinuation<*>) return current
    }
}


/**
 * Returns null when cont isn't a stack frame or the context has no ThreadLocalKey. Otherwise
 * oldValue is saved into the nearest ThreadLocalContinuation.
 */
internal fun updateThreadLocal(cont: Continuation<*>, context: CoroutineContext, oldValue: Any?): ThreadLocalContinuation<*>? {
    if (cont is CoroutineStackFrame) {
        if (context[ThreadLocalKey.Key] != null) {
            return findThreadLocal(cont).apply {
                this?.saveThreadLocal(context, oldValue)
            }
        }
    }
    return null
}
