/*
 * Keeps a set of objects by identity. Each object is held through a WeakValueReference in an array
 * sorted by identityHashCode. add binary-searches the hashes through indexOf, then shifts the tail
 * to open a slot, doubling both arrays when they are full. Objects with equal hashes sit next to
 * each other, and findExactIndex scans that run in both directions to match by reference.
 */
package unnamed

internal class WeakIdentitySet<T : Any> {
    internal var entries = arrayOfNulls<WeakValueReference<T>>(DefaultCapacity)
        private set
    internal var hashes = IntArray(DefaultCapacity) // in lockstep with entries
        private set

    // number of entries in the set. Should be <= entries.size
    internal var size = 0

    // adds a value to this set. Fails if the value is already in this set.
    fun add(value: T): Boolean {
        // Stays -1 for an empty set, so the decoding step below gives slot 0.
        var valueIndex = -1
        val valueHash = identityHashCode(value)

        if (size > 0) {
            val result = indexOf(value, valueHash)

            if (result >= 0) return false

            valueIndex = result
        }

        // Decodes indexOf's -(insertion + 1); for example, -3 becomes slot 2.
        valueIndex = (-valueIndex) - 1

        if (size == entries.size) {
            val oldEntries = entries
            val oldHashes = hashes

            entries = arrayOfNulls(oldEntries.size * 2)
            hashes = IntArray(oldHashes.size * 2)

            // On growth the tail is copied one step right and the head is copied in place, so the
            // new slot opens without a second shift.
            oldEntries.copyInto(entries, destinationOffset = valueIndex + 1, startIndex = valueIndex, endIndex = size)
            oldEntries.copyInto(entries, startIndex = 0, endIndex = valueIndex)
            oldHashes.copyInto(hashes, destinationOffset = valueIndex + 1, startIndex = valueIndex, endIndex = size)
            oldHashes.copyInto(hashes, startIndex = 0, endIndex = valueIndex)
        } else {
            entries.copyInto(entries, destinationOffset = valueIndex + 1, startIndex = valueIndex, endIndex = size)
            hashes.copyInto(hashes, destinationOffset = valueIndex + 1, startIndex = valueIndex, endIndex = size)
        }

        entries[valueIndex] = WeakValueReference(value)
        hashes[valueIndex] = valueHash

        ++size

        return true
    }

    private fun indexOf(value: T, valueHash: Int): Int {
        var low = 0
        var high = size - 1
        var mid: Int
        var midVal: WeakValueReference<T>?

        var hash: Int

        while (low <= high) {
            mid = (low + high) / 2

            midVal = entries[mid]
            hash = hashes[mid]

            if (hash < valueHash) {
                low = mid + 1
            } else if (hash > valueHash) {
                high = mid - 1
            } else {
                // Matching compares the referent by reference; a cleared reference returns null
                // and never matches.
                if (value === midVal?.get()) {
                    return mid // key found
                }

                // found a hash match, try to find the actual match
                return findExactIndex(mid, value, valueHash)
            }
        }

        return -(low + 1)  // key not found
    }

    private fun findExactIndex(midIndex: Int, value: T, valueHash: Int): Int {
        var entry: WeakValueReference<T>?

        // search backwards for exact match
        var i = midIndex - 1

        while (i > -1 && hashes[i] == valueHash) {
            entry = entries[i]
            if (entry?.get() === value) return i

            i--
        }

        // search forward for exact match
        i = midIndex + 1

        while (i < size && hashes[i] == valueHash) {
            entry = entries[i]

            if (entry?.get() === value) return i

            i++
        }

        // With no match, i has run past the equal-hash run, so the encoded insertion point falls
        // just after it.
        return -(i + 1)
    }

    companion object {
        private const val DefaultCapacity = 16
    }
}
