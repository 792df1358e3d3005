/*
 * Read side of an open-addressed hash set. One control byte per slot is packed eight to a Long in
 * control, the values sit at the same index in elements, and links holds a separate
 * insertion-order chain that starts at head. contains probes eight control bytes at a time,
 * joinToString and toString follow the insertion chain, and equals and hashCode scan the control
 * words for full slots, whose byte has bit 7 clear. Subclasses fill these fields and must keep
 * them consistent with each other.
 */
package unnamed

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

sealed class OpenAddressSet<E> {
    @JvmField
    internal var _size = 0

    /**
     * Used as the mask that wraps probe offsets.
     */
    @JvmField
    internal var _capacity = 0

    /**
     * Control bytes, eight per word, with byte j of word g describing slot g*8+j.
     */
    @JvmField
    internal var control: LongArray = EmptyLongs.EMPTY

    /**
     * Slot-indexed values, read only where the matching control byte is below 128.
     */
    @JvmField
    internal var elements: Array<Any?> = EmptyObjects.EMPTY_ARRAY

    /**
     * Per-slot link words that carry the successor slot used by joinToString.
     */
    @JvmField
    internal var links: LongArray = EmptyLongArrays.emptyLongArray

    /**
     * Insertion-order linked list packed into [links]: bits 31..61 of an entry hold the successor
     * slot. `Int.MAX_VALUE` stands in as the nil sentinel so head = tail = nil is the empty list.
     */
    @JvmField
    internal var tail = Int.MAX_VALUE

    /**
     * First slot in insertion order and the starting point of joinToString.
     */
    @JvmField
    internal var head = Int.MAX_VALUE

    operator fun contains(element: E): Boolean {
        // A null element hashes as 0. After spreading, the low 7 bits become h2, the tag stored in
        // the control byte, and the remaining bits choose the first probe position.
        val hash = (element?.hashCode() ?: 0) * -862048943
        val spread = hash xor (hash shl 16)
        val h2 = spread and 0x7f
        val mask = _capacity
        var probeOffset = (spread ushr 7) and mask
        var probeIndex = 0
        while (true) {
            val control = control
            val slot = probeOffset shr 3
            val bitOffset = (probeOffset and 7) shl 3
            // Eight control bytes starting at probeOffset, taken from two adjacent words
            val group = (control[slot] ushr bitOffset) or
                ((control[slot + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63))
            val m = (h2 * 0x0101010101010101L) xor group
            // Zero-byte test on m: bit 7 ends up set in each byte of the group that equals h2.
            // Candidates can be false positives, which is why each one is confirmed with equals.
            var matches = m.inv() and (m - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (matches != 0L) {
                val index = ((matches.countTrailingZeroBits() shr 3) + probeOffset) and mask
                if (elements[index] == element) {
                    return true
                }
                matches = matches and (matches - 1L)
            }
            // An empty slot in the group ends the probe
            if ((group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                return false
            }
            probeIndex += 8
            // Steps grow by 8 each round, so from offset 3 with mask 63 the probe visits 3, 11,
            // 27, 51 and then (51+32)&63 = 19.
            probeOffset = (probeOffset + probeIndex) and mask
        }
    }

    val capacity: Int get() = _capacity

    val size: Int get() = _size

    fun isEmpty(): Boolean = _size == 0

    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    fun joinToString(
        separator: CharSequence = ", ",
        prefix: CharSequence = "",
        postfix: CharSequence = "",
        limit: Int = -1,
        truncated: CharSequence = "...",
        transform: ((E) -> CharSequence)? = null,
    ): String {
        val builder = StringBuilder()
        builder.append(prefix)
        val elements = elements
        val links = links
        var index = head
        var count = 0
        while (true) {
            if (index == Int.MAX_VALUE) {
                builder.append(postfix)
                break
            }
            val next = ((links[index] shr 31) and 0x7fffffffL).toInt()
            val element = elements[index]
            // The limit check comes before the separator, so with limit 2 and three elements the
            // output is "a, b" followed by truncated. The default -1 never truncates.
            if (count == limit) {
                builder.append(truncated)
                break
            }
            if (count != 0) {
                builder.append(separator)
            }
            if (transform == null) {
                builder.append(element)
            } else {
                builder.append(transform(element as E))
            }
            count++
            index = next
        }
        return builder.toString()
    }

    override fun toString(): String = joinToString(
        prefix = "[",
        postfix = "]",
        transform = { if (it === this) "(this)" else it.toString() },
    )

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is OpenAddressSet<*>) return false
        // Both sets hold no duplicates and the sizes are equal, so checking that every element of
        // this set is in the other one is enough to prove equality.
        if (other.size != size) return false
        @Suppress("UNCHECKED_CAST")
        val otherSet = other as OpenAddressSet<Any?>
        val elements = elements
        val control = control
        val lastGroup = control.size - 2
        if (lastGroup >= 0) {
            var g = 0
            while (true) {
                var word = control[g]
                // Skip groups without any full slot
                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // This yields 7 when g equals lastGroup and 8 otherwise, because (g -
                    // lastGroup).inv() is negative only once g reaches lastGroup. The last byte of
                    // that final group is therefore never scanned.
                    val lim = 8 - ((g - lastGroup).inv() ushr 31)
                    for (j in 0 until lim) {
                        if ((word and 0xFFL) < 128L && !otherSet.contains(elements[(g shl 3) + j])) {
                            return false
                        }
                        word = word shr 8
                    }
                    if (lim != 8) return true
                }
                if (g == lastGroup) return true
                g++
            }
        }
        return true
    }

    override fun hashCode(): Int {
        var hash = 0
        val elements = elements
        val control = control
        val lastGroup = control.size - 2
        if (lastGroup >= 0) {
            var g = 0
            while (true) {
                var word = control[g]
                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val lim = 8 - ((g - lastGroup).inv() ushr 31)
                    for (j in 0 until lim) {
                        if ((word and 0xFFL) < 128L) {
                            val element = elements[(g shl 3) + j]
                            // Skipping this avoids recursion when the set contains itself. The sum
                            // does not depend on slot order, so two equal sets get the same hash
                            // whatever their layout.
                            if (element != this) hash += element.hashCode()
                        }
                        word = word shr 8
                    }
                    if (lim != 8) return hash
                }
                if (g == lastGroup) return hash
                g++
            }
        }
        return hash
    }
}
