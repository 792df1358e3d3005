/*
 * Forwards each (cause, oz1 result, context) call to the receiver's
 * onCancellationChannelResultImplDoNotCall, so a dc1 can serve as a plain three-argument function.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ChannelResultCancellationFunction(
    private val receiver: dc1<Any?>
) : Function3<Throwable, oz1<Any?>, CoroutineContext, Unit> {
    override fun invoke(
        cause: Throwable,
        value: oz1<Any?>,
        context: CoroutineContext
    ) = receiver.onCancellationChannelResultImplDoNotCall(cause, value, context)
}
