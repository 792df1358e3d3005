/*
 * Holds references in an atomic array that grows when set is called past its end; get returns null
 * for any index beyond the current length.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

class GrowableAtomicArray<T>(initialLength: Int) {
    @Volatile
    private var array = AtomicReferenceArray<T?>(initialLength)

    val size get() = array.length()

    operator fun get(index: Int): T? {
        // Reads the volatile field once so the bounds check and the access use the same array.
        val array = array
        return if (index < array.length()) array[index] else null
    }

    operator fun set(index: Int, value: T) {
        val array = array
        val oldSize = array.length()
        if (index < oldSize) {
            array[index] = value
            return
        }
        // Example: length 4 with index 5 gives max(6, 8)=8, and index 20 gives 21; old entries are
        // copied before the new array is published.
        val newSize = (index + 1).coerceAtLeast(oldSize * 2)
        val newArray = AtomicReferenceArray<T?>(newSize)
        for (i in 0 until oldSize) {
            newArray[i] = array[i]
        }
        newArray[index] = value
        this.array = newArray
    }
}
