/*
 * Wraps a suspending block as a flow whose i runs that block with the given scope as receiver,
 * while j builds a fresh instance with new settings.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlin.coroutines.CoroutineContext

internal open class BlockChannelFlow<T>(
    private val block: suspend x1g<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : wy1<T>(context, capacity, onBufferOverflow) {
    override suspend fun i(scope: x1g<T>) {
        scope.block()
    }

    /**
     * The same block is passed on, so reconfigured copies still run the original producer.
     */
    override fun j(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): wy1<T> =
        BlockChannelFlow(block, context, capacity, onBufferOverflow)

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
