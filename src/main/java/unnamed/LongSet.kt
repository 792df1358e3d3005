/*
 * Read-only view of an open-addressing hash set of primitive longs, where each slot has one
 * metadata byte, packed eight per Long word, and a parallel elements array holds the values.
 * Lookups mix the element hash into a 7-bit tag and a starting probe position, test eight metadata
 * bytes at once with bitwise tricks, and confirm candidates against elements. Equality, hashing
 * and string output all walk the metadata words group by group and visit only slots whose byte has
 * the high bit clear. Nothing in this class writes the fields.
 */
package unnamed

public sealed class LongSet {
    /**
     * Count of stored elements; equals compares it before it looks at any slot.
     */
    @JvmField
    internal var size: Int = 0

    /**
     * Used directly as the bit mask for slot indices in contains, so probe positions wrap modulo
     * capacity + 1.
     */
    @PublishedApi
    @JvmField
    internal var capacity: Int = 0

    /**
     * One byte per slot, eight per word, where a byte below 0x80 marks a full slot. contains also
     * reads the word after the probed one, so a trailing word must exist.
     */
    @PublishedApi
    @JvmField
    internal var metadata: LongArray = EmptyMetadata

    @JvmField
    internal var elements: LongArray = EmptyLongs.EMPTY

    public fun getCapacity(): Int = capacity

    public fun contains(element: Long): Boolean {
        // Mix the hash; the low 7 bits tag the slot, the rest pick the first probed group
        val hash = element.hashCode() * -862048943
        val mixed = hash xor (hash shl 16)
        val tag = mixed and 0x7f
        val mask = capacity
        var probeOffset = (mixed ushr 7) and mask
        var probeIndex = 0
        while (true) {
            val metadata = metadata
            val index = probeOffset shr 3
            val shift = (probeOffset and 7) shl 3
            // Read 8 metadata bytes starting at a possibly unaligned slot
            val group = ((metadata[index + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or
                (metadata[index] ushr shift)
            // Broadcasting the tag to all eight bytes and xoring leaves zero bytes where the tag
            // matches. The next line sets the high bit of each such zero byte, with occasional
            // false positives that the element comparison filters out.
            val matchBytes = (tag.toLong() * 0x0101010101010101L) xor group
            var matches = matchBytes.inv() and (matchBytes - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (matches != 0L) {
                // Trailing zero bits divided by 8 give the byte's position in the group. For
                // example, 23 trailing zeros give byte 2, so the slot is probeOffset + 2, wrapped
                // by the mask.
                val slot = ((matches.countTrailingZeroBits() shr 3) + probeOffset) and mask
                if (elements[slot] == element) {
                    return slot >= 0
                }
                matches = matches and (matches - 1L)
            }
            // An empty slot in the group ends the probe sequence
            if ((group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                return false
            }
            // Steps grow by 8 each round (8, 16, 24...), so later probes jump further across
            // groups.
            probeIndex += 8
            probeOffset = (probeOffset + probeIndex) and mask
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is LongSet) return false
        if (other.size != size) return false
        val elements = elements
        val metadata = metadata
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var groupIndex = 0
            while (true) {
                var group = metadata[groupIndex]
                // A word is skipped only when every byte has the high bit set and the low bit
                // clear, meaning it holds no full slot.
                if (((group.inv() shl 7) and group and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // Evaluates to 8 for every word before lastIndex and to 7 for the last one. At
                    // groupIndex == lastIndex the difference is 0, its inverse is -1, and ushr 31
                    // yields 1.
                    val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                    for (slotIndex in 0 until slotCount) {
                        if ((group and 0xffL) < 128L && !other.contains(elements[(groupIndex shl 3) + slotIndex])) {
                            return false
                        }
                        group = group shr 8
                    }
                    if (slotCount != 8) return true
                }
                if (groupIndex == lastIndex) return true
                groupIndex++
            }
        }
        return true
    }

    override fun hashCode(): Int {
        val elements = elements
        val metadata = metadata
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var groupIndex = 0
            var hash = 0
            while (true) {
                var group = metadata[groupIndex]
                if (((group.inv() shl 7) and group and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                    for (slotIndex in 0 until slotCount) {
                        if ((group and 0xffL) < 128L) {
                            // Summing per-element hashes makes the result independent of slot
                            // order, which matches equals comparing membership only.
                            hash += elements[(groupIndex shl 3) + slotIndex].hashCode()
                        }
                        group = group shr 8
                    }
                    if (slotCount != 8) return hash
                }
                if (groupIndex == lastIndex) return hash
                groupIndex++
            }
        }
        return 0
    }

    override fun toString(): String = joinToString(prefix = "[", postfix = "]")

    @JvmOverloads
    public fun joinToString(
        separator: CharSequence = ", ",
        prefix: CharSequence = "",
        postfix: CharSequence = "",
        limit: Int = -1,
        truncated: CharSequence = "...",
    ): String {
        return buildString {
            append(prefix)
            val elements = elements
            val metadata = metadata
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var groupIndex = 0
                var count = 0
                while (true) {
                    // A metadata byte below 0x80 marks a full slot; groups without full slots are skipped
                    var group = metadata[groupIndex]
                    if (((group.inv() shl 7) and group and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                        for (slotIndex in 0 until slotCount) {
                            if ((group and 0xffL) < 128L) {
                                val element = elements[(groupIndex shl 3) + slotIndex]
                                // The default limit of -1 is never equal to count, so output is
                                // unlimited. With limit 2, the third full slot appends truncated
                                // and stops.
                                if (count == limit) {
                                    append(truncated)
                                    return@buildString
                                }
                                if (count != 0) append(separator)
                                append(element)
                                count++
                            }
                            group = group shr 8
                        }
                        if (slotCount != 8) break
                    }
                    if (groupIndex == lastIndex) break
                    groupIndex++
                }
            }
            append(postfix)
        }
    }
}
