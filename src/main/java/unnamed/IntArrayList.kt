/*
 * Growable int list built on the inherited buffer and count: writes call ensureCapacity before
 * indexing, and inserts and removals shift elements in place with copyInto.
 */
package unnamed

/**
 * 基于 int 数组的可变列表
 */
internal class IntArrayList(initialCapacity: Int = 16) : LazyGridSpanProvider(initialCapacity) {

    fun add(element: Int): Boolean {
        ensureCapacity(count + 1)
        buffer[count] = element
        count += 1
        return true
    }

    fun addAll(index: Int, elements: IntArray): Boolean {

        // index may equal count, which makes this an append at the end.
        if (index !in 0..count) Preconditions.fail("")

        // Empty input leaves the list unchanged and reports false.
        if (elements.isEmpty())
            return false

        ensureCapacity(count + elements.size)
        val buffer = buffer

        // Moves the tail right to open a gap; e.g. count 3, index 1, two elements: items at 1..2
        // move to 3..4.
        if (index != count)
            buffer.copyInto(buffer, index + elements.size, index, count)

        elements.copyInto(buffer, index)
        count += elements.size

        return true
    }

    /**
     * 确保容量至少为 minCapacity，不足时按 1.5 倍扩容
     * @param minCapacity 最小容量
     */
    fun ensureCapacity(minCapacity: Int) {
        val oldBuffer = buffer
        if (oldBuffer.size < minCapacity) {
            // Grows by half again or to the request if larger; e.g. size 16, need 17: max(17, 24)
            // = 24.
            val newSize = maxOf(minCapacity, oldBuffer.size * 3 / 2)
            buffer = oldBuffer.copyOf(newSize)
        }
    }

    fun removeElement(element: Int): Boolean {

        val index = super.indexOf(element)
        if (index >= 0) {
            removeAt(index)
            return true
        }

        return false
    }

    fun removeAt(index: Int): Int {
        if (index !in 0 until count) Preconditions.fail("Index must be between 0 and size")
        val buffer = buffer
        val oldValue = buffer[index]
        // Closes the gap by shifting later items left; removing the last item needs no copy.
        if (index != count - 1) {
            buffer.copyInto(buffer, index, index + 1, count)
        }
        count -= 1
        return oldValue
    }

    operator fun set(index: Int, element: Int): Int {
        if (index !in 0 until count) Preconditions.fail("Index must be between 0 and size")
        val buffer = buffer
        val oldValue = buffer[index]
        buffer[index] = element
        return oldValue
    }
}
