package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext

/**
 * The segment with reference counting.
 */
@Suppress("NOTHING_TO_INLINE")
internal abstract class Segment<S : Segment<S>>(
    @JvmField val id: Long,
    prev: S?,
    pointers: Int
) : ConcurrentListNode<S>(prev), NotCompletedMarker {
    /** Number of slots in this segment. */
    abstract val size: Int

    /**
     * Invoked on cancellation, giving the cell's slot index (`0` to `size-1`) and current [context] as arguments.
     */
    abstract fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext)

    /**
     * Indicates if the segment is logically removed.
     */
    override fun isRemoved(): Boolean = updater.get(this) == size && !isTail()

    /**
     * The low 16 bits count cleaned slots, the high 16 bits count pointers to this segment.
     */
    @Volatile
    private var `cleanedAndPointers$volatile`: Int = pointers shl 16

    /**
     * Packed value = pointers * 65536 + cleaned. For example, 2 pointers and 3 cleaned slots give
     * 131075. It equals size only when no pointers remain and every slot is cleaned.
     */
    val updater: AtomicIntegerFieldUpdater<Segment<*>>
        get() = cleanedAndPointersUpdater

    /**
     * Decrements the number of pointers to this segment and returns whether it is logically removed afterwards.
     */
    fun release(): Boolean = updater.addAndGet(this, -65536) == size && !isTail()

    /**
     * Increments the number of pointers unless the segment is already logically removed.
     */
    inline fun tryAcquire(): Boolean {
        val updater = updater
        var cur: Int
        do {
            cur = updater.get(this)
            // A fully cleaned, unpointed segment cannot be re-acquired. The tail is exempt from
            // this check.
            if (cur == size && !isTail()) return false
            // 将低 16 为 cleaned flag 和高 16 位 pointers counter 结合
            // 结果就是可以通过一个操作 原子化地同时改变 cleaned 和 pointers
        } while (!updater.compareAndSet(this, cur, cur + 65536))
        return true
    }

    /**
     * Counts a cleaned slot and removes the segment if no slots and pointers are left.
     */
    inline fun acquire() {
        // Raises only the cleaned half. Reaching size means zero pointers and every slot cleaned.
        if (updater.incrementAndGet(this) == size) remove()
    }

    companion object {
        /**
         * The name must match the JVM field name, including the $volatile suffix, and the field
         * must be a volatile Int. Otherwise newUpdater throws.
         */
        private val cleanedAndPointersUpdater =
             AtomicIntegerFieldUpdater.newUpdater(Segment::class.java, "cleanedAndPointers\$volatile")
    }
}
