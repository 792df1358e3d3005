package unnamed

/**
 * Write-only: it encodes values of T to an Encoder2 but defines no decoding.
 */
public interface ValueSerializer<T> {
    /**
     * Describes the structure of the serialized value.
     */
    public val descriptor: SerialDescriptor

    /**
     * Writes [value] to [encoder].
     */
    public fun serialize(encoder: Encoder2, value: T)
}
