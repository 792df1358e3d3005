/*
 * A linked-list segment whose cells array has k8h.h() slots, a count that r() also returns.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

internal class SemaphoreSegment(
    id: Long,
    prev: SemaphoreSegment?,
    pointers: Int
) : i2h<SemaphoreSegment>(id, prev, pointers) {

    val cells = AtomicReferenceArray<Any?>(k8h.h())

    override fun r(): Int = k8h.h()

    /**
     * Cancelling the waiter at index overwrites its cell with k8h.e() before calling t().
     */
    override fun s(index: Int, cause: Throwable?, context: CoroutineContext) {
        // Clean with symbolic
        cells[index] = k8h.e()
        t()
    }

    override fun toString(): String = "SemaphoreSegment[id=$c, hashCode=${hashCode()}]"
}
