/*
 * Presents a wwg as a read-only Kotlin Set: size and lookups pass straight through, and the
 * iterator reads its two backing arrays.
 */
package unnamed

class ReadOnlyPersistentSet<T>(val persistentSet: wwg<T>) : Set<T> {
    override val size: Int
        get() = persistentSet.c()

    override fun contains(element: T): Boolean = persistentSet.a(element)

    override fun containsAll(elements: Collection<T>): Boolean =
        elements.all { persistentSet.a(it) }

    override fun isEmpty(): Boolean = persistentSet.d()

    // Lazily walks the metadata groups and yields the element of every full slot
    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<T> = iterator {
        val set = persistentSet
        val elements = set.b
        val metadata = set.a
        val lastIndex = metadata.size - 2
        for (i in 0..lastIndex) {
            var slot = metadata[i]
            // The mask holds the top bit of each byte; a group is skipped only when all eight
            // bytes have that bit set and bit 0 clear.
            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                // 8 before lastIndex; at lastIndex, (i - lastIndex).inv() is -1, whose ushr 31 is
                // 1, giving 7.
                val bitCount = 8 - (i - lastIndex).inv().ushr(31)
                for (j in 0 until bitCount) {
                    if ((slot and 0xffL) < 0x80L) {
                        // Byte j of group i maps to element i*8 + j, e.g. group 2, byte 3 is index
                        // 19.
                        yield(elements[(i shl 3) + j] as T)
                    }
                    slot = slot shr 8
                }
                if (bitCount != 8) return@iterator
            }
        }
    }
}
