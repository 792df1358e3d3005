/*
 * Growable int stack over an array that doubles when full, with size marking the top and both
 * fields exposed for direct access.
 */
package unnamed

import kotlin.math.min

internal class IntStack {
    @JvmField
    var size: Int = 0

    @JvmField
    var array: IntArray = IntArray(10) // default size

    fun clear() {
        size = 0
    }

    fun indexOf(value: Int): Int {
        val values = array
        // Bounded by the array length too, so a size set too high from outside cannot index past
        // the array.
        val size = min(values.size, size)
        for (i in 0 until size) {
            if (values[i] == value) {
                return i
            }
        }
        return -1
    }

    fun peek(): Int = array[size - 1]

    fun get(index: Int): Int = array[index]

    /**
     * Needs at least two elements, otherwise the index is negative and the access throws.
     */
    fun peekSecond(): Int = array[size - 2]

    /**
     * Returns the top of this stack or [defaultValue] if empty.
     */
    fun peekOrDefault(defaultValue: Int): Int {
        val top = size - 1
        return if (top >= 0) array[top] else defaultValue
    }

    /**
     * Decrements size first and leaves the old value in the array, just as clear only resets size.
     */
    fun pop(): Int = array[--size]

    fun push(value: Int) {
        var values = array
        if (size >= values.size) {
            values = grow()
        }
        values[size++] = value
    }

    fun grow(): IntArray {
        val values = array
        // Doubles capacity, for example from 10 to 20, keeping the existing values in place.
        val nv = values.copyOf(values.size * 2)
        array = nv
        return nv
    }
}
