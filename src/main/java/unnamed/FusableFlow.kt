package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A flow that can be fused with a coroutine context and buffer settings.
 */
interface FusableFlow<out T> : CollectableFlow<T> {
    // -3 is the "optional channel" capacity.
    fun fuse(context: CoroutineContext = EmptyCoroutineContext,
                    capacity: Int = -3, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): CollectableFlow<T>
}
