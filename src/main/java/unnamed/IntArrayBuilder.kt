package unnamed

/**
 * Builder used to build int arrays.
 * It encapsulates an array and its current size.
 */
@PublishedApi
internal class IntArrayBuilder(bufferWithData: IntArray) : pqf<IntArray>() {
    private var buffer = bufferWithData
    private var size: Int = bufferWithData.size

    init {
        // Guarantees room for at least 10 ints from the start.
        b(10)
    }

    override fun b(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Growth at least doubles. For example, a capacity of 10 needing 11 becomes 20.
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    override fun d(): Int = size

    fun e(c: Int) {
        b()
        buffer[size++] = c
    }

    /**
     * The copy is trimmed to size, so spare capacity and the internal buffer never escape.
     */
    override fun a(): IntArray = buffer.copyOf(size)
}
