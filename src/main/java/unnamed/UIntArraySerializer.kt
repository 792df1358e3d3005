/*
 * Serializer for UIntArray that writes each element as a signed Int inline element and reads it
 * back with toUInt. It builds on the primitive-array serializer base, using a UIntArrayBuilder to
 * collect elements while reading.
 */
package unnamed

@ExperimentalUnsignedTypes
@PublishedApi
internal object UIntArraySerializer: PrimitiveArraySerializer<UInt, UIntArray, UIntArrayBuilder>(
    UInt.serializer()), TypedSerializer2<UIntArray> {

    override fun UIntArray.collectionSize(): Int = size

    override fun empty(): UIntArray = UIntArray(0)

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: UIntArrayBuilder,
        checkIndex: Boolean
    ) {
        // The bit pattern is kept, so an encoded -1 is read back as 4294967295u.
        val value = decoder.decodeInlineElement(UIntArraySerializer.descriptor, index).decodeInt()
        builder.append(value.toUInt())
    }

    override fun UIntArray.toBuilder(): UIntArrayBuilder = UIntArrayBuilder(this)

    override fun writeElements(encoder: CompositeEncoder, content: UIntArray, size: Int) {
        // Only the first size elements of content are written.
        for (i in 0 until size)
            encoder.encodeInlineElement(UIntArraySerializer.descriptor, i).encodeInt(content[i].toInt())
    }
}
