/*
 * Serializes a Byte as a primitive BYTE-kind value, handing it straight to the encoder's and
 * decoder's byte methods.
 */
package unnamed

@PublishedApi
internal object ByteSerializer : TypedSerializer<Byte> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Byte", SerialKind.BYTE)
    override fun deserialize(decoder: Decoder) = decoder.decodeByte()
    override fun serialize(encoder: Encoder, value: Byte) = encoder.encodeByte(value)
}
