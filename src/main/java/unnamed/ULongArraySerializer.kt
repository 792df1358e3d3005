/*
 * Serializes a ULongArray as a primitive array: each element is written as a signed long, then
 * read back and appended to a builder.
 */
package unnamed

@ExperimentalUnsignedTypes
@PublishedApi
internal object ULongArraySerializer : PrimitiveArraySerializer<ULong, ULongArray, ULongArrayBuilder>(ULong.ulongSerializer()), TypedSerializer2<ULongArray> {
    override fun ULongArray.collectionSize(): Int = this.size
    override fun ULongArray.toBuilder(): ULongArrayBuilder = ULongArrayBuilder(this)

    override fun readElement(decoder: SerialDecoder, index: Int, builder: ULongArrayBuilder, checkIndex: Boolean) {
        // toULong keeps the bits unchanged, so a decoded -1 becomes ULong.MAX_VALUE, and toLong in
        // writeContent reverses this.
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeLong().toULong())
    }
    override fun empty(): ULongArray = ULongArray(0)

    override fun writeContent(encoder: ElementEncoder, content: ULongArray, size: Int) {
        for (i in 0 until size)
            encoder.encodeInlineElement(descriptor, i).encodeLong(content[i].toLong())
    }
}
