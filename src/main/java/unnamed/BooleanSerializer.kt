/*
 * Maps Boolean values directly to the encoder and decoder Boolean primitives, under a BOOLEAN
 * primitive descriptor.
 */
package unnamed

@PublishedApi
internal object BooleanSerializer : DataSerializer<Boolean> {
    override val descriptor = PrimitiveSerialDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN)
    override fun deserialize(decoder: InlineDecoder): Boolean = decoder.decodeBoolean()
    override fun serialize(encoder: Encoder2, value: Boolean) = encoder.encodeBoolean(value)
}
