/*
 * Keeps a growable int stack that stores entries as runs of three ints (pushFirstRange) or four
 * ints (pushChange). pop reads the stack back one int at a time from the top. sortAll reorders
 * three-int entries in place by their first value, then their second, using a quicksort that
 * pivots on the last entry. Sorting assumes that every stored entry is three ints long.
 */
package unnamed

/**
 * data is public and can be replaced by growStack, so a reference held elsewhere may go stale
 * after a push.
 */
internal class IntRangeStack(initialCapacity: Int) {
    @JvmField var data: IntArray = IntArray(initialCapacity)
    var size: Int = 0
        private set

    // Pushes x + size, y + size and size as one three-int entry.
    fun pushFirstRange(
        x: Int,
        y: Int,
        size: Int
    ) {
        val new = this.size + 3
        val data = data
        // Grows even when the entry would fit exactly. With capacity 6 and size 3, a push of 3
        // gives 6 >= 6, so the array doubles to 12.
        val resultData = if (new >= data.size) growStack(data) else data
        resultData[this.size] = x + size
        resultData[this.size + 1] = y + size
        resultData[this.size + 2] = size
        this.size = new
    }

    fun pushChange(
        oldStart: Int,
        oldEnd: Int,
        newStart: Int,
        newEnd: Int
    ) {
        val new =
            size + 4
        val data = data
        val resultData = if (new >= data.size) growStack(data) else data
        resultData[size] = oldStart
        resultData[size + 1] = oldEnd
        resultData[size + 2] = newStart
        resultData[size + 3] = newEnd
        size = new
    }

    private fun growStack(stack: IntArray): IntArray {
        // Doubles the capacity and keeps the existing values in their slots.
        val newStack = stack.copyOf(stack.size * 2)
        data = newStack
        return newStack
    }

    val isNotEmpty: Boolean get() = size != 0
    fun pop(): Int {
        // Decrements before reading, so it returns the last int pushed; on an empty stack the
        // index becomes -1.
        return data[--size]
    }

    private fun quickSort(start: Int, end: Int, elSize: Int) {
        if (start < end) {
            val partitionIndex = partition(start, end, elSize)
            // Recurses on the entries either side of the pivot, stepping by whole entries rather
            // than single ints.
            quickSort(start, partitionIndex - elSize, elSize)
            quickSort(partitionIndex + elSize, end, elSize)
        }
    }

    private fun swap(i: Int, j: Int) {
        jud.a(data, i, j)
        jud.a(data, i + 1, j + 1)
        jud.a(data, i + 2, j + 2)
    }

    private fun partition(start: Int, end: Int, elSize: Int): Int {
        var i = start - elSize
        // Lomuto scheme: every entry that compareRanges ranks no later than the pivot at end is
        // moved into the growing left block.
        for (j in start until end step elSize) {
            if (compareRanges(j, end)) {
                i += elSize
                swap(i, j)
            }
        }
        val pivotIndex = i + elSize
        // Puts the pivot just after the left block, which is its final sorted position.
        swap(pivotIndex, end)
        return pivotIndex
    }

    fun sortAll() {
        val size = size
        // rw8.b is reached whenever the stored ints do not split evenly into three-int entries.
        if (size % 3 != 0) {
            rw8.b("Array size not a multiple of 3")
        }
        // Zero or one entry needs no sorting. For size 9, the call is quickSort(0, 6, 3), where 6
        // is the start of the last entry.
        if (size > 3) {
            quickSort(0, size - 3, 3)
        }
    }

    // Orders entries by their first value, then by their second.
    private fun compareRanges(i: Int, j: Int): Boolean {
        val data = data
        val k = data[i]
        val l = data[j]
        // For example, (2, 5) comes no later than (2, 7) and (3, 0); equal pairs also return true.
        return (k < l) || (k == l && data[i + 1] <= data[j + 1])
    }

    operator fun get(index: Int): Int {
        return data[index]
    }
}
