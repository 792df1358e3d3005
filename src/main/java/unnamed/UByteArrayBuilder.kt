package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi

/*
 * It may use more memory (by a factor of 2), but the outcome object is smaller (i.e. trimmed to fit).
 */
@PublishedApi
@ExperimentalUnsignedTypes
internal class UByteArrayBuilder(bufferWithData: UByteArray) : GrowableArray() {
    private var data: UByteArray
    /**
     * Every byte of the given array counts as already written.
     */
    private var size: Int = bufferWithData.size

    init {
        data = bufferWithData
        ensureCapacity(10)
    }

    override fun getBuffer(): Any = toByteArray()
    override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity)
            // Grows to at least double the length. For example, asking for 10 on a 6-byte buffer
            // gives 12.
            data = data.copyOf(requiredCapacity.coerceAtLeast(data.size * 2))
    }

    override fun size(): Int = size

    fun writeByte(c: UByte) {
        ensureCapacity()
        data[this.size++] = c
    }

    fun toByteArray(): UByteArray = data.copyOf(size())
}
