package unnamed

/**
 * [fz8] is a container with a [Map]-like interface based on a flat
 * hash table implementation, keyed by [Int].
 */
sealed class fz8<V> constructor() {
    // Number of entries in the map
    @JvmField
    var _size = 0

    // Mask applied to slot indices while probing
    @JvmField
    var capacityMask = 0

    // One metadata byte per slot, eight per Long; a byte below 0x80 marks a full slot
    @JvmField
    var metadata: LongArray = EmptyLongs

    @JvmField
    var keys: IntArray = EmptyValues.getEmptyIntArray()

    @JvmField
    var values: Array<Any?> = EmptyArrays.EMPTY_OBJECTS

    /**
     * Returns `true` if [key] is in the map, `false` otherwise.
     */
    fun containsKey(key: Int): Boolean {
        // Spread the hash: the low 7 bits are the tag, the rest pick the first slot
        val hash = key.hashCode() * -862048943
        val hash1 = hash xor (hash shl 16)
        val hash2 = hash1 and 0x7F
        val mask = capacityMask
        // Slot indices always wrap by masking with capacityMask, here and while probing.
        var index = (hash1 ushr 7) and mask

        var probeOffset = 0
        while (true) {
            val m = metadata
            val word = index shr 3
            // For example, index 13 gives word 1 and shift 40. The group read also touches m[word
            // + 1], so metadata needs one Long past the last group. When shift is 0 the sign mask
            // drops that term, because a Long shl 64 shifts by 0.
            val shift = (index and 7) shl 3
            // Eight metadata bytes starting at slot [index]
            val g = ((m[word + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or (m[word] ushr shift)
            // Bytes equal to the tag end up with their high bit set
            val x = (hash2 * 72340172838076673L) xor g
            // Marks the zero bytes of x, i.e. metadata equal to the tag. Borrows can mark extra
            // bytes, so every candidate is confirmed against keys.
            var match = x.inv() and (x - 72340172838076673L) and -0x7f7f7f7f7f7f7f80L
            while (match != 0L) {
                // Trailing zero bits divided by 8 give the candidate's offset in the group; the
                // mask wraps it past the table end.
                val slot = ((match.countTrailingZeroBits() shr 3) + index) and mask
                if (keys[slot] == key) return true
                // Clears the lowest marked byte to move on to the next candidate.
                match = match and (match - 1L)
            }

            // Stop probing once the group holds an empty slot
            if ((g and (g.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                break
            }
            probeOffset += 8
            // The step grows by 8 each round, so from slot 3 the probe visits 11, 27, 51 and so
            // on, each wrapped by the mask.
            index += probeOffset
            index = index and mask
        }

        return false
    }

    /**
     * Returns the [value][V] to which the specified [key] is mapped, or null
     * if this map contains no mapping for the key.
     */
    operator fun get(key: Int): V? {
        // Spread the hash: the low 7 bits are the tag, the rest pick the first slot
        val hash = key.hashCode() * -862048943
        val hash1 = hash xor (hash shl 16)
        val hash2 = hash1 and 0x7F
        val mask = capacityMask
        var index = (hash1 ushr 7) and mask

        var probeOffset = 0
        while (true) {
            val m = metadata
            val word = index shr 3
            val shift = (index and 7) shl 3
            // Eight metadata bytes starting at slot [index]
            val g = ((m[word + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or (m[word] ushr shift)
            // Bytes equal to the tag end up with their high bit set
            val x = (hash2 * 72340172838076673L) xor g
            var match = x.inv() and (x - 72340172838076673L) and -0x7f7f7f7f7f7f7f80L
            while (match != 0L) {
                val slot = ((match.countTrailingZeroBits() shr 3) + index) and mask
                // A key mapped to null and an absent key both return null; containsKey tells them
                // apart.
                if (keys[slot] == key) {
                    @Suppress("UNCHECKED_CAST")
                    return values[slot] as V
                }
                match = match and (match - 1L)
            }

            // Stop probing once the group holds an empty slot
            if ((g and (g.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                break
            }
            probeOffset += 8
            index += probeOffset
            index = index and mask
        }

        return null
    }

    val capacity: Int
        get() = capacityMask

    val size: Int
        get() = _size

    val isEmpty: Boolean
        /**
         * Returns `true` if the map has no entries, `false` otherwise.
         */
        get() = size == 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is fz8<*>) return false

        if (other.size != size) return false

        val k = keys
        val v = values

        var m = metadata
        var i = 0
        // last is the final group Long. The Long after it is read only as the overflow of the
        // group read.
        val last = m.size - 2
        if (last >= 0) {
            while (true) {
                var durationMask = m[i]

                // Skip groups in which every slot is empty
                if (((durationMask.inv() shl 7) and durationMask and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // A group has 8 slots, but only 7 are scanned on the final group (i == last),
                    // and the scan ends after it.
                    val lastSlots: Int = 8 - ((i - last).inv() ushr 31)
                    var j = 0
                    while (j < lastSlots) {
                        if ((durationMask and 0xFFL) < 128L) {
                            val index = (i shl 3) + j
                            val key = k[index]
                            val value = v[index]
                            if (value == null) {
                                // A null value matches only when other also holds the key with a
                                // null value, because get returns null for absent keys too.
                                if (other[key] != null || !other.containsKey(key)) {
                                    return false
                                }
                            } else if (value != other[key]) {
                                return false
                            }
                        }
                        // A signed shift is fine here because only the low byte is tested.
                        durationMask = durationMask shr 8
                        j++
                    }
                    if (lastSlots != 8) {
                        return true
                    }
                }

                if (i == last) {
                    break
                }

                i++
            }
        }

        return true
    }

    override fun hashCode(): Int {
        var hash = 0

        val k = keys
        val v = values

        var m = metadata
        var i = 0
        val last = m.size - 2
        if (last >= 0) {
            while (true) {
                var durationMask = m[i]

                // Skip groups in which every slot is empty
                if (((durationMask.inv() shl 7) and durationMask and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val lastSlots: Int = 8 - ((i - last).inv() ushr 31)
                    var j = 0
                    while (j < lastSlots) {
                        if ((durationMask and 0xFFL) < 128L) {
                            val index = (i shl 3) + j
                            val key = k[index]
                            val value = v[index]
                            // Sums key xor value hash per entry, so slot order does not matter; a
                            // null value adds just the key.
                            hash += (key.hashCode()) xor (value?.hashCode() ?: 0)
                        }
                        durationMask = durationMask shr 8
                        j++
                    }
                    if (lastSlots != 8) {
                        return hash
                    }
                }

                if (i == last) {
                    break
                }

                i++
            }
        }

        return hash
    }

    override fun toString(): String {
        if (isEmpty) return "{}"

        return buildString {
            append('{')

            var i = 0
            var count = 0

            val k = keys
            val v = values

            var m = metadata
            val last = m.size - 2
            if (last >= 0) {
                while (true) {
                    var durationMask = m[i]

                    // Skip groups in which every slot is empty
                    if (((durationMask.inv() shl 7) and durationMask and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        val lastSlots: Int = 8 - ((i - last).inv() ushr 31)
                        var j = 0
                        while (j < lastSlots) {
                            if ((durationMask and 0xFFL) < 128L) {
                                val index = (i shl 3) + j

                                val key = k[index]
                                var value: Any? = v[index]

                                append(key).append("=")
                                // A self-reference is printed as "(this)" instead of recursing
                                // into toString.
                                if (value === this@fz8) value = "(this)"
                                append(value)

                                // A separator follows every entry except the size-th one.
                                if (++count < size) append(',').append(' ')
                            }
                            durationMask = durationMask shr 8
                            j++
                        }
                        if (lastSlots != 8) {
                            break
                        }
                    }

                    if (i == last) {
                        break
                    }

                    i++
                }
            }
            append('}')
        }
    }
}
