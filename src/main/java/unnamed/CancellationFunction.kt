/*
 * Forwards each (cause, value, context) call to the receiver's onCancellationImplDoNotCall, so a
 * dc1 can serve as a plain three-argument function.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CancellationFunction(
    private val receiver: dc1<Any?>
) : Function3<Throwable, Any?, CoroutineContext, Unit> {
    override fun invoke(
        cause: Throwable,
        value: Any?,
        context: CoroutineContext
    ) = receiver.onCancellationImplDoNotCall(cause, value, context)
}
