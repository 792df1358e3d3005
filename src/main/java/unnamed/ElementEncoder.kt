/*
 * Declares the per-element write calls an encoder offers inside a structure. Each takes the
 * structure's descriptor and the element index. There is one method per primitive type plus calls
 * for nested serializable values, and endStructure closes the structure.
 */
package unnamed

interface ElementEncoder {
    public fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean)

    public fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte)

    public fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short)

    public fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int)

    public fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long)

    public fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float)

    public fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double)

    public fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char)

    public fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String)

    /**
     * Returns an Encoder2 for the element at index instead of taking a value.
     */
    public fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder2

    public fun <T> encodeSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: ValueSerializer<in T>, value: T)

    /**
     * Same as the call above, but value may be null.
     */
    public fun <T> encodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: ValueSerializer<in T>, value: T?)

    public fun endStructure(descriptor: SerialDescriptor)
}
