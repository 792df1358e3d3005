/*
 * A growable short buffer that starts out holding every element of the given array. It appends one
 * value at a time, growing to at least twice its capacity when full, and getBuffer returns a copy
 * trimmed to the filled size.
 */
package unnamed

import kotlin.ranges.coerceAtLeast

@PublishedApi
internal class ShortArrayBuilder2(bufferWithData: ShortArray) : GrowableArray<ShortArray>() {

    private var buffer: ShortArray = bufferWithData
    private var size: Int = bufferWithData.size

    init {
        // For example, an empty input array grows to a capacity of 10 here.
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    override fun size(): Int = size

    fun append(c: Short) {
        ensureCapacity()
        buffer[size()] = c
        ++size
    }

    override fun getBuffer(): ShortArray = buffer.copyOf(size())
}
