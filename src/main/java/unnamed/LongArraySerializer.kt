/*
 * Serializes a LongArray one element at a time. Encoding writes each of the first size values at
 * its own index, and decoding appends each decoded long to a g5a builder that wraps the array.
 */
package unnamed

@PublishedApi
internal object LongArraySerializer : rqf<Long, LongArray, g5a>(Long.B()),
    xd9<LongArray> {

    override fun LongArray.e(): Int = size
    override fun LongArray.k() = g5a(this)
    override fun r() = LongArray(0)

    override fun h(decoder: jf3, index: Int, builder: g5a, checkIndex: Boolean) {
        builder.e(decoder.m(descriptor, index))
    }

    override fun u(encoder: lf3, content: LongArray, size: Int) {
        for (i in 0 until size)
            encoder.f(descriptor, i, content[i])
    }
}
