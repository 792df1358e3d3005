package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

val NONE_MARKER = Symbol("NONE")
val PENDING_MARKER = Symbol("PENDING")

/**
 * Null is stored as NULL_SYMBOL so the flow can still hold a null value.
 */
internal fun <T> createStateFlow(value: T): MutableValueFlow<T> =
    ValueFlowImpl<T>(value ?: NULL_SYMBOL)

public fun <T> FlowSource<T>.buffered(
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
): CollectableFlow<T> {
    // Reuse this flow as is when the requested buffer only keeps the latest value
    if ((capacity.let { it >= 0 && it < 2 } || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST) {
        return this
    }
    // Any other capacity or overflow policy wraps this flow in a fused flow running in the given
    // context.
    return createFusedFlow(this, context, capacity, onBufferOverflow)
}
