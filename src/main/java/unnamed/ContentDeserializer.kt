package unnamed

/**
 * Decodes an element of type [T] with a [Decoder].
 */
interface ContentDeserializer<T> {
    /**
     * The serial descriptor for objects of type [T].
     */
    val descriptor: SerialDescriptor
    /**
     * Decodes an element of type [T].
     *
     * @param d decoder to read from.
     */
    fun deserialize(d: Decoder): T
}
