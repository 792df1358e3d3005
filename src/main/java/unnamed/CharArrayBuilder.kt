/*
 * Growable char buffer seeded with an existing array, whose contents count as the first length
 * chars; append writes after them and getBuffer returns a copy trimmed to length.
 */
package unnamed

@PublishedApi
internal class CharArrayBuilder(bufferWithData: CharArray) : GrowableArray<CharArray>() {

    private var buffer: CharArray = bufferWithData
    internal var length: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun getBuffer(): CharArray = buffer.copyOf(size())

    override fun size(): Int = length

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    fun append(ch: Char) {
        ensureCapacity()
        buffer[size()] = ch
        length = size() + 1
    }
}
