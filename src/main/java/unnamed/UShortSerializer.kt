package unnamed

import kotlin.PublishedApi

/**
 * A serializer of [UShort], that utilizes [Short.serializer] for encoding the value of type [UShort] as its signed [Short] representation.
 *
 * @see [Short.serializer]
 */
@PublishedApi
internal object UShortSerializer : TypedSerializer2<UShort> {

    /**
     * The descriptor uses the Short serializer, so a UShort is written in the same form as a
     * Short.
     */
    override val descriptor: SerialDescriptor =
        InlinePrimitiveDescriptor("kotlin.UShort", Short.serializer())

    override fun serialize(encoder: Encoder2, value: UShort) {
        // The bits are kept as they are: 65535 is written as -1, and -1 is read back as 65535.
        encoder.encodeInline(descriptor).encodeShort(value.toShort())
    }

    override fun deserialize(decoder: Decoder): UShort =
        decoder.decodeInline(descriptor).decodeShort().toUShort()
}
