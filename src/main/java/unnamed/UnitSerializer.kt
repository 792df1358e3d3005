package unnamed

import kotlin.PublishedApi

/**
 * A serializer of [Unit]
 */
@PublishedApi
internal object UnitSerializer : TypedSerializer2<Unit> {
    /**
     * This is a getter rather than a stored value because unitSerializer is declared below it. A
     * stored value would read it while it is still null during object initialisation.
     */
    override val descriptor: SerialDescriptor get() = unitSerializer.descriptor
    private val unitSerializer = ObjectSerializer<Unit>("kotlin.Unit", Unit)
    /**
     * Decodes the serialized value of [Unit] from the underlying [decoder].
     */
    override fun deserialize(decoder: Decoder) = unitSerializer.deserialize(decoder)
    /**
     * Encodes the [value] into the underlying [encoder].
     */
    override fun serialize(encoder: Encoder2, value: Unit) =
        unitSerializer.serialize(encoder, value)
}
