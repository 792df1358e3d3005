package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

/**
 * Coroutine that owns a channel and closes it when the coroutine completes or is cancelled.
 */
class ChannelActor<E> (
    parentContext: CoroutineContext,
    channel: sy1<E>
) : vy1<E>(parentContext, channel, true, true), x1g<E> {

    /**
     * If the channel does not take the cause and it was not handled, it goes to the context's
     * exception handler.
     */
    @OptIn(InternalCoroutinesApi::class)
    override fun W0(cause: Throwable, handled: Boolean) {
        if (!a1().w(cause) && !handled) {
            handleCoroutineException(context, cause)
        }
    }

    override val isActive: Boolean
        get() = super.isActive

    /**
     * Normal completion closes the channel with no cause.
     */
    override fun X0(value: Unit) {
        a1().w(null)
    }
}
