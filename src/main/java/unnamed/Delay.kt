package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Implementations must supply scheduleResumeAfterDelay. invokeOnTimeout can be left as is, and
 * then it forwards the same arguments to the shared default Delay.
 */
public interface Delay {
    /**
     * Schedules resuming of the specified [continuation] after the specified delay [timeMillis].
     *
     * @param timeMillis time in milliseconds.
     */
    public fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)

    /**
     * Schedules invocation of the specified [block] after the specified delay [timeMillis]
     * and returns a [DisposableHandle] for it.
     *
     * By default the call is passed on to the default [Delay].
     *
     * @param timeMillis time in milliseconds.
     */
    public fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle =
        DefaultDelays.getDefaultDelay().invokeOnTimeout(timeMillis, block, context)
}
