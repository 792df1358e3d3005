/*
 * withFrame looks up the MonotonicFrameClock in the calling coroutine's context and returns
 * whatever its withFrameNanos yields for onFrame. The lookup throws IllegalStateException through
 * error() when the context holds no clock.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

suspend fun <R> withFrame(onFrame: (frameTimeNanos: Long) -> R): R {
    return coroutineContext.monotonicFrameClock.withFrameNanos(onFrame)
}

val CoroutineContext.monotonicFrameClock: MonotonicFrameClock
    get() {
        return this[MonotonicFrameClock.Key] ?: error(
            "A MonotonicFrameClock is not available in this CoroutineContext. " +
                    "Callers should supply an appropriate MonotonicFrameClock using withContext."
        )
    }
