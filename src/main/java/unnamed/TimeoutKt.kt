/*
 * Runs a suspending block under a time limit and turns its own expiry into a null result.
 * withTimeoutOrNull wraps the caller's continuation in a TimedCoroutine. runTimeoutBlock then
 * schedules the timeout on the context's delay and starts the block. createTimeoutException builds
 * the exception's message.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.Job

fun createTimeoutException(
    timeoutMillis: Long,
    contextDelay: DelayScheduler,
    coroutine: Job
): TimeoutCancellationException =
    TimeoutCancellationException(
        (contextDelay as? TimeoutDiagnostics)?.awaitResult(timeoutMillis.toDuration(DurationUnit.MILLISECONDS))
            ?: run { "Timed out waiting for $timeoutMillis ms" }, coroutine
    )

fun <U, T : U> runTimeoutBlock(
    coroutine: TimedCoroutine<U, in T>,
    block: suspend CoroutineScopeProvider.() -> T
): Any? {
    coroutine.attachChild(
        coroutine.delegate.context.findDelay().scheduleTimeout(
            coroutine.timeMillis, coroutine,
            coroutine.context
        )
    )
    return CoroutineStarter.startOrReturn(coroutine, coroutine, block)
}

/** Runs [block] with a time limit and returns null if that limit is reached. */
suspend fun <T> withTimeoutOrNull(timeoutMillis: Long, block: suspend CoroutineScopeProvider.() -> T): T? {
    // A limit of zero or less returns null without running the block.
    if (timeoutMillis <= 0L) return null
    var coroutine: TimedCoroutine<T?, T>? = null
    try {
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val coroutineValue = TimedCoroutine<T?, T>(timeoutMillis, uCont)
            coroutine = coroutineValue
            runTimeoutBlock(coroutineValue, block)
        }
    } catch (e: TimeoutCancellationException) {
        // A timeout from another, nested coroutine is rethrown so that its owner handles it.
        if (e.coroutine !== coroutine) {
            throw e
        }

        return null
    }
}
