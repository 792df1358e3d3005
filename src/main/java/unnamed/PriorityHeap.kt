/*
 * Binary min-heap of nodes that record their owning heap and their array index, so a node can be
 * removed in place. Insertion appends at the end and sifts up; removal swaps the target with the
 * last element, then sifts it up or down. peek, poll and remove lock on the heap, while
 * peekUnsafe, insert and removeAtUnsafe take no lock.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Binary min-heap whose nodes keep track of their own position in the heap.
 */
open class PriorityHeap<T> where T : IndexedNodeHolder, T : Comparable<T> {

    // Only accessed through sizeUpdater.
    @Volatile
    private var `_size$volatile`: Int = 0

    /**
     * Created with 4 slots on the first insert and doubled when full; slots from size onward are
     * null.
     */
    private var heap: Array<T?>? = null

    var size: Int
        get() = sizeUpdater.get(this)
        set(value) = sizeUpdater.set(this, value)

    val isEmpty: Boolean
        get() = size == 0

    fun peek(): T? = synchronized(this) { peekUnsafe() }

    @PublishedApi
    internal fun peekUnsafe(): T? {
        val a = heap
        return a?.get(0)
    }

    fun poll(): T? = synchronized(this) {
        if (size > 0) removeAtUnsafe(0) else null
    }

    fun remove(node: T): Boolean = synchronized(this) {
        // A null owner means the node is not in a heap, so nothing is removed.
        if (node.node === null) {
            false
        } else {
            removeAtUnsafe(node.index)
            true
        }
    }

    @PublishedApi
    internal fun insert(node: T) {
        node.node = this
        val currentHeap = heap.let {
            if (it === null) {
                (arrayOfNulls<IndexedNodeHolder>(4) as Array<T?>).also { array ->
                    heap = array
                }
            } else if (size >= it.size) {
                it.copyOf(size * 2).also { array ->
                    heap = array
                }
            } else {
                it
            }
        }
        // The node takes the first free slot and records that index, then sifts up; for example,
        // the fifth insert lands at slot 4, whose parent is slot 1.
        currentHeap[size] = node
        node.index = size
        size++
        siftUp(node.index)
    }

    private fun swap(i: Int, j: Int) {
        val currentHeap = heap!!
        val t1 = currentHeap[j]!!
        val t2 = currentHeap[i]!!
        currentHeap[i] = t1
        currentHeap[j] = t2
        t1.index = i
        t2.index = j
    }

    private fun siftUp(i: Int) {
        var k = i
        val currentHeap = heap!!
        while (k > 0) {
            val p = (k - 1) / 2
            val e = currentHeap[k]!!
            val parent = currentHeap[p]!!
            // Stops once the parent is no greater, so equal keys do not move.
            if (parent <= e) break
            swap(k, p)
            k = p
        }
    }

    private fun siftDown(i: Int) {
        var k = i
        while (true) {
            val left = 2 * k + 1
            val right = 2 * k + 2
            if (left >= size) break
            val currentHeap = heap!!
            // Picks the smaller child, preferring the left one on ties, to keep min-heap order.
            var smallerIndex = if (right < size) {
                val left1 = currentHeap[left]!!
                val right1 = currentHeap[right]
                if (right1!! < left1) right else left
            } else {
                left
            }

            if (currentHeap[k]!! > currentHeap[smallerIndex]!!) {
                swap(k, smallerIndex)
                k = smallerIndex
            } else {
                break
            }
        }
    }

    @PublishedApi
    internal fun removeAtUnsafe(i: Int): T {
        val currentHeap = heap!!
        // After the decrement, size is the last occupied slot, which the target is swapped into.
        size--

        if (i < size) {
            swap(i, size)
            val p = (i - 1) / 2
            // The element moved into i may be smaller than its parent, so it goes up; otherwise it
            // goes down.
            if (i > 0) {
                val element = currentHeap[i]!!
                val parent = currentHeap[p]!!
                if (element < parent) {
                    swap(i, p)
                    siftUp(p)
                } else {
                    siftDown(i)
                }
            } else {
                siftDown(i)
            }
        }

        // The removed node is detached: its owner is set to null, its index to -1, and its slot is
        // cleared.
        return currentHeap[size]!!.also {
            it.node = null
            it.index = -1
            currentHeap[size] = null
        }
    }

    companion object {

        private val sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(PriorityHeap::class.java, "_size\$volatile")
    }
}
