package unnamed

import kotlin.BuilderInference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.Job

/**
 * Suspends until the channel is closed and then invokes [block].
 * [block] also runs when the wait is cancelled.
 * Must be called from the producer's own coroutine.
 */
public suspend fun ChannelProvider<*>.awaitClose4(block: () -> Unit) {
    // The job in the caller's context must be this same provider, compared by identity; any other
    // coroutine gets an IllegalStateException before suspending.
    check(coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        // Runs in finally, so block executes both on normal close and when the suspended wait is
        // cancelled.
        block()
    }
}

/**
 * Launches a producer coroutine that sends into a new channel and returns that channel.
 * Buffer overflow suspends the sender and the coroutine starts with [CoroutineStart.DEFAULT].
 *
 * @param context context of the coroutine. The default value is [EmptyCoroutineContext].
 * @param capacity capacity of the channel. The default value is `0`.
 * @param block the coroutine code.
 */
public fun <E> CoroutineScopeProvider.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    @BuilderInference block: suspend ChannelProvider<E>.() -> Unit,
): ProducedChannel<E> = produceFull(
    context,
    capacity,
    onBufferOverflow = BufferOverflow.SUSPEND,
    start = CoroutineStart.DEFAULT,
    onCompletion = null,
    block = block
)

/**
 * Expert API for [produce] builder with full set of parameters configuring its fine details.
 */
public fun <E> CoroutineScopeProvider.produceFull(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: ((Throwable?) -> Unit)? = null,
    @BuilderInference block: suspend ChannelProvider<E>.() -> Unit
): ProducedChannel<E> {
    val channel = ChannelFactory.create<E>(capacity, onBufferOverflow)
    val newContext = ContextHelper.newCoroutineContext(this, context)
    val coroutine = ChannelActor(newContext, channel)
    // Registered before start, so the handler is in place even if the coroutine finishes during
    // start.
    if (onCompletion != null) coroutine.invokeOnCompletion(onCompletion)
    coroutine.start(start, coroutine, block)
    // The coroutine object itself is returned as the produced channel.
    return coroutine
}
