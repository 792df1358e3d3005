/*
 * A main dispatcher that also implements Delay, whose subclasses must supply an immediate variant
 * and whose timeouts use the implementation inherited from Delay.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public abstract class DelayedDispatcherBase : MainDispatcher(), Delay {
    /**
     * The immediate dispatcher associated with this dispatcher.
     */
    public abstract val immediate: DelayedDispatcherBase

    /**
     * super<Delay> picks Delay's implementation by name, so scheduling a timeout never goes
     * through MainDispatcher's version.
     */
    public override fun invokeOnTimeout(
        timeMillis: Long,
        block: Runnable,
        context: CoroutineContext
    ): DisposableHandle = super<Delay>.invokeOnTimeout(timeMillis, block, context)
}
