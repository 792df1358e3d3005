/*
 * Keeps an ordered list of Long pointer ids in a growable LongArray, where count marks how many
 * leading slots are live. addPointerId appends only ids not already present, removal by value or
 * index shifts later entries left, and reset only zeroes count.
 */
package unnamed

internal class PointerIdTracker {
    /**
     * Starts with room for two ids, and slots at or past count hold stale values.
     */
    private var pointerIds = LongArray(2)

    private var count = 0

    fun addPointerId(value: Long): Boolean {
        if (containsPointerId(value).not()) {
            setPointerIdAt(count, value)

            return true
        }

        return false
    }

    fun containsPointerId(pointerIdValue: Long): Boolean {
        for (index in 0 until count) {
            if (pointerIds[index] == pointerIdValue) {
                return true
            }
        }

        return false
    }

    fun getPointerId(index: Int): Long {
        return zff.a(pointerIds[index])
    }

    fun size(): Int = count

    fun isEmpty(): Boolean {
        return count == 0
    }

    fun reset() {
        count = 0
    }

    fun removePointerId(pointerIdValue: Long): Boolean {
        for (i in 0 until count) {
            if (pointerIdValue == pointerIds[i]) {
                // Shifts later ids one slot left; the old last slot keeps a copy that drops out of
                // range once count is decremented.
                for (j in i until count - 1) {
                    pointerIds[j] = pointerIds[j + 1]
                }

                count--

                return true
            }
        }

        return false
    }

    fun removePointerAt(pointerIndex: Int): Boolean {
        if (pointerIndex < count) {
            for (i in pointerIndex until count - 1) {
                pointerIds[i] = pointerIds[i + 1]
            }

            count--

            return true
        }

        return false
    }

    fun growPointerIds(minSize: Int): LongArray {
        // Capacity becomes the larger of minSize and double the old size: with size 2, writing
        // index 5 gives minSize 6, while doubling gives 4, so the new size is 6.
        val next = pointerIds.copyOf(maxOf(minSize, pointerIds.size * 2)) as LongArray

        this.pointerIds = next

        return next
    }

    fun setPointerIdAt(index: Int, value: Long) {
        val pointerIds = if (index >= pointerIds.size) {
            growPointerIds(index + 1)
        } else {
            pointerIds
        }

        pointerIds[index] = value

        // Writing past count extends it to index + 1, so any skipped slots become live with
        // whatever they held.
        if (index >= count) {
            count = index + 1
        }
    }
}
