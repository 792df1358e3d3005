/*
 * Exposes the keys of a uwg as a read-only Set. Size, membership and emptiness go straight to the
 * parent, while iteration scans the parent's key array using its long metadata words.
 */
package unnamed

internal class ReadOnlyMapKeySet<K, V>(private val parent: uwg<K, V>) : Set<K> {

    override val size: Int
        get() = parent.e

    override fun contains(element: K): Boolean {
        return parent.c(element)
    }

    override fun containsAll(elements: Collection<K>): Boolean {
        if (elements.isEmpty()) {
            return true
        }
        return elements.all {
            parent.c(it)
        }
    }

    override fun isEmpty(): Boolean {
        return parent.h()
    }

    // Walks the metadata groups of 8 slots and yields the keys of the occupied slots.
    override fun iterator(): Iterator<K> = iterator {
        val keys = parent.b
        val metadata = parent.a
        // The last metadata word is never visited, and fewer than two words leaves nothing to
        // yield.
        val lastIndex = metadata.size - 2
        if (lastIndex < 0) {
            return@iterator
        }
        for (i in 0..lastIndex) {
            var slot = metadata[i]
            // A group is skipped only when every one of its 8 bytes has its top bit set and its
            // lowest bit clear.
            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                // Gives 8 for groups before lastIndex and 7 at lastIndex; with lastIndex 2 and i
                // 2, 0.inv() ushr 31 is 1, so 7 slots.
                val slotCount = 8 - (i - lastIndex).inv().ushr(31)
                for (j in 0 until slotCount) {
                    // A byte with its top bit clear marks a key, found at i * 8 + j.
                    if ((slot and 0xffL) < 128L) {
                        @Suppress("UNCHECKED_CAST")
                        yield(keys[(i shl 3) + j] as K)
                    }
                    slot = slot shr 8
                }
                if (slotCount != 8) {
                    return@iterator
                }
            }
        }
    }
}
