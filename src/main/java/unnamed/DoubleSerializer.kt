/*
 * Serializes Double values as the primitive DOUBLE kind, passing them unchanged to the encoder and
 * from the decoder.
 */
package unnamed

@PublishedApi
internal object DoubleSerializer : KSerializer<Double> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Double", PrimitiveKind.DOUBLE)

    override fun serialize(encoder: Encoder, value: Double) = encoder.encodeDouble(value)

    override fun deserialize(decoder: Decoder): Double = decoder.decodeDouble()

}
