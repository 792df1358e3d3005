/*
 * Serializes UByte as an inline signed Byte. Values from 128 to 255 travel as negative bytes and
 * convert back on decode; for example, 200u is written as -56 and read back as 200u.
 */
package unnamed

@PublishedApi
internal object UByteSerializer : TypedSerializer2<UByte> {
    override val descriptor: SerialDescriptor =
        inlinePrimitiveDescriptor("kotlin.UByte", Byte.Companion.serializer())

    override fun deserialize(decoder: Decoder): UByte = decoder.decodeInline(descriptor).decodeByte().toUByte()
    override fun serialize(encoder: Encoder2, value: UByte) {
        encoder.encodeInline(descriptor).encodeByte(value.toByte())
    }
}
