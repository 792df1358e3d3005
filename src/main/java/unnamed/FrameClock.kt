package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A [CoroutineContext.Element] that calls back with a frame time.
 */
interface FrameClock : CoroutineContext.Element {

    /**
     * Calls [onFrame] with the time of a frame and returns its result.
     */
    suspend fun <R> awaitFrame(onFrame: (Long) -> R): R

    /**
     * The companion Key is this element's key, so coroutineContext[FrameClock] finds the clock in
     * a context.
     */
    override val key: CoroutineContext.Key<*> get() = Key

    /**
     * Key for [FrameClock]
     */
    companion object Key : kotlin.coroutines.CoroutineContext.Key<FrameClock>

}
