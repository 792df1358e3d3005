package unnamed

/**
 * Serializer that both serializes and deserializes values of [T].
 */
public interface TypedSerializer2<T> : ValueSerializer<T>, ContentDeserializer<T> {
    /**
     * The same descriptor serves both serialization and deserialization.
     */
    override val descriptor: SerialDescriptor
}
