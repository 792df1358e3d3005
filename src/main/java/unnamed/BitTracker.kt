/*
 * Hands out a descriptor's element indices lowest first, each at most once. Indices 0 to 63 sit in
 * bits and higher ones in words, 64 per long. A set bit means consumed, and bits past the element
 * count are preset. findNext offers each free index to readIfAbsent and returns the first one
 * accepted, or -1; setBit pre-marks indices so they are skipped.
 */
package unnamed

class BitTracker(
    @JvmField val descriptor: xah,
    private val readIfAbsent: (xah, Int) -> Boolean
) {
    @JvmField
    var bits: Long

    @JvmField
    val words: LongArray

    init {
        val elementsCount = descriptor.e()
        if (elementsCount <= 64) {
            // Set bits above elementCount to mark them consumed
            bits = if (elementsCount == 64) 0L else (-1L shl elementsCount)
            words = EMPTY_WORDS
        } else {
            // Above 64 elements all 64 primary bits are real indices, so none are preset here.
            bits = 0L
            words = createWords(elementsCount)
        }
    }

    fun setBit(index: Int) {
        if (index < 64) {
            bits = bits or (1L shl index)
        } else {
            // Overflow words
            setHighBit(index)
        }
    }

    fun setHighBit(index: Int) {
        val threshold = 1 shl 6
        // index ushr 6 >= 1 :: index >= 64
        val wordIdx = (index ushr 6) - 1
        val bitInWord = index and (threshold - 1)
        words[wordIdx] =
            words[wordIdx] or (1L shl bitInWord)
    }

    fun findNext(): Int {
        val elementsCount = descriptor.e()

        // Check primary consumed mask
        var mask = bits
        while (mask != -1L) {
            val bit = mask.inv().countTrailingZeroBits()
            // The index is marked before the callback runs, so it is offered at most once even
            // when rejected.
            bits = bits or (1L shl bit)
            if (readIfAbsent(descriptor, bit)) {
                return bit
            }
            mask = bits
        }

        return if (elementsCount > 64) {
            findNextInWords()
        } else {
            -1
        }
    }

    fun findNextInWords(): Int {
        // words has (elementsCount-1)/64 entries
        // bit index offset for words[i] = 64 + i*64
        for (i in 0 until words.size) {
            val base = 64 + i * 64
            var w = words[i]
            while (w != -1L) {
                val bit = w.inv().countTrailingZeroBits()
                w = w or (1L shl bit)
                val idx = base + bit
                if (readIfAbsent(descriptor, idx)) {
                    words[i] = w
                    return idx
                }
            }
            words[i] = w
        }
        return -1
    }

    fun createWords(elementsCount: Int): LongArray {
        // Primary word uses bits 0-63; extra words needed for bits 64..elementsCount-1
        val extra = (elementsCount - 1) ushr 6
        val result = LongArray(extra)
        // Pre-set bits outside elementsCount range in the last word
        val remainder = elementsCount and 63
        if (remainder != 0) {
            result[result.lastIndex] = -1L shl remainder
        }
        return result
    }

    companion object {
        @JvmField
        val EMPTY_WORDS = LongArray(0)
    }
}
