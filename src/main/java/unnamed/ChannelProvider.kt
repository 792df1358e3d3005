/*
 * Declares a Channel that also provides a coroutine scope and exposes a channel property.
 */
package unnamed

interface ChannelProvider<E : Any> : CoroutineScopeProvider, Channel<E> {
    val channel: Channel<E>
}
