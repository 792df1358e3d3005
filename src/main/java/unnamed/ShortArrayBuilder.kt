/*
 * Collects UShort values in an array that grows to at least double its size when too small, giving
 * out a copy trimmed to the filled length.
 */
package unnamed

@ExperimentalUnsignedTypes
@PublishedApi
internal class ShortArrayBuilder(bufferWithData: UShortArray) : GrowableArray() {
    internal var data = bufferWithData
    /**
     * Starts at the full length of the given array, so its elements count as data and appends
     * follow them.
     */
    internal var size = data.size

    init {
        ensureCapacity(10)
    }

    override val buffer: Any
        get() = toShortArray()

    override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            data = data.copyOf(requiredCapacity.coerceAtLeast(data.size * 2))
        }
    }

    override fun size(): Int = size

    fun append(c: UShort) {
        ensureCapacity()
        data[size++] = c
    }

    fun toShortArray(): UShortArray {
        return data.copyOf(size)
    }
}
