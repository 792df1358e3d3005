package unnamed

/**
 * This class represents [Short] as a `("kotlin.Short", [SHORT][SerialKind.SHORT])` element.
 * See [PrimitiveSerialDescriptor] for details.
 */
@PublishedApi
internal object ShortSerializer : KSerializer<Short> {

    /**
     * "kotlin.Short" is the serial name formats see; both directions call the short primitive
     * directly.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Short", SerialKind.SHORT)

    public override fun serialize(encoder: Encoder, value: Short): Unit = encoder.encodeShort(value)
    public override fun deserialize(decoder: Decoder): Short = decoder.decodeShort()
}
