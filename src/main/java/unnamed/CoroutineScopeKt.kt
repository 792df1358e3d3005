package unnamed

import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.Job

/**
 * Shared sentinel objects; code that uses them compares them by reference.
 */
internal val UNDEFINED = Symbol("UNDEFINED")
@JvmField
internal val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

/**
 * Resumes this continuation with [result]. A [ResumableContinuation] is dispatched when its
 * dispatcher needs it, queued on an active unconfined event loop, or else run in place,
 * failing with the job's cancellation cause if the job is no longer active.
 */
internal fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>,
) {
    if (this is ResumableContinuation<T>) {
        val state = result.toState()
        // A throw from isDispatchNeeded is rethrown as a DispatchException that carries the
        // dispatcher and context.
        if (dispatcher.isDispatchNeededSafely(context)) {
            this.result = state
            // The state and mode are stored on this continuation before it is handed off, so they
            // are already set when the dispatcher runs it.
            this.resumeMode = 1
            dispatcher.dispatchSafely(context, this)
        } else {
            val eventLoop = EventLoopHolder.getOrCreateEventLoop()
            if (eventLoop.shouldDispatchUnconfined()) {
                this.result = state
                this.resumeMode = 1
                eventLoop.dispatchUnconfined(this)
            } else {
                // The unconfined loop stays marked in use for the whole in-place run, and the
                // finally block always lowers the count again, even when the resumed code throws.
                eventLoop.incrementUseCount(unconfined = true)
                try {
                    val job = context[Job]
                    // A job that is no longer active takes priority over [result]: the state goes
                    // to cancelCompletedResult and the continuation fails with the job's cause.
                    if (job != null && !job.isActive) {
                        val cause = job.getCancellationException()
                        cancelCompletedResult(state, cause)
                        resumeWith(Result.failure(cause))
                    } else {
                        val delegate = continuation
                        val element = countOrElement
                        val delegateContext = delegate.context
                        // The delegate's thread context is installed around the resume. When an
                        // undispatched completion is tracking it, that completion's
                        // clearThreadContext decides whether to restore it here.
                        val oldValue = updateThreadContext(delegateContext, element)
                        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                            delegate.updateUndispatchedCompletion(delegateContext, oldValue)
                        } else {
                            null
                        }
                        try {
                            continuation.resumeWith(result)
                        } finally {
                            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                                restoreThreadContext(delegateContext, oldValue)
                            }
                        }
                    }
                    // Events queued while resuming are drained on this thread before the use count
                    // drops.
                    while (eventLoop.processUnconfinedEvent()) continue
                } catch (e: Throwable) {
                    // Throwables from the resume or from the drained events go to
                    // handleFatalException and are never rethrown to the caller.
                    handleFatalException(e)
                } finally {
                    eventLoop.decrementUseCount(unconfined = true)
                }
            }
        }
    } else {
        // Any other continuation is resumed directly, with no dispatch check.
        resumeWith(result)
    }
}

internal fun CoroutineDispatcher.dispatchSafely(
    context: CoroutineContext,
    runnable: Runnable,
) {
    try {
        dispatch(context, runnable)
    } catch (e: Throwable) {
        throw DispatchException(e, this, context)
    }
}

internal fun CoroutineDispatcher.isDispatchNeededSafely(context: CoroutineContext): Boolean {
    return try {
        isDispatchNeeded(context)
    } catch (e: Throwable) {
        throw DispatchException(e, this, context)
    }
}

// Returns true only when the continuation was queued on an active unconfined event loop;
// false when there are no queued events or when it was run in place.
internal fun ResumableContinuation<Unit>.tryRunUnitInPlace(): Boolean {
    val state = Unit
    val eventLoop = EventLoopHolder.getOrCreateEventLoop()
    // If the unconfined loop is not active, this returns false without running the
    // continuation.
    if (!eventLoop.isUnconfinedLoopActive) return false
    return if (eventLoop.shouldDispatchUnconfined()) {
        this.result = state
        this.resumeMode = 1
        eventLoop.dispatchUnconfined(this)
        true
    } else {
        eventLoop.incrementUseCount(unconfined = true)
        try {
            run()
            while (eventLoop.processUnconfinedEvent()) continue
        } catch (e: Throwable) {
            handleFatalException(e)
        } finally {
            eventLoop.decrementUseCount(unconfined = true)
        }
        false
    }
}
