package unnamed

/**
 * Decoder is a primitive-based streaming deserialization API.
 */
public interface Decoder {

    /**
     * Returns whether the next value in the input is not null.
     */
    public fun decodeNotNullMark(): Boolean

    /**
     * Decodes a null value from the input.
     */
    public fun decodeNull(): Nothing?

    /**
     * Decodes the value of a single [Boolean] element from the input stream
     * and returns it.
     */
    public fun decodeBoolean(): Boolean

    /**
     * Decodes the value of a single [Byte] element from the input stream
     * and returns it.
     */
    public fun decodeByte(): Byte

    /**
     * Decodes the value of a single [Short] element from the input stream
     * and returns it.
     */
    public fun decodeShort(): Short

    /**
     * Decodes the value of a single [Int] element from the input stream
     * and returns it.
     */
    public fun decodeInt(): Int

    /**
     * Decodes the value of a single [Long] element from the input stream
     * and returns it.
     */
    public fun decodeLong(): Long

    /**
     * Decodes the value of a single [Float] element from the input stream
     * and returns it.
     */
    public fun decodeFloat(): Float

    /**
     * Decodes the value of a single [Double] element from the input stream
     * and returns it.
     */
    public fun decodeDouble(): Double

    /**
     * Decodes the value of a single [Char] element from the input stream
     * and returns it.
     */
    public fun decodeChar(): Char

    /**
     * Decodes the value of a single [String] element from the input stream
     * and returns it.
     */
    public fun decodeString(): String

    /**
     * Decodes the enum element value from the input stream
     * and returns the index corresponding to the enum value in [enumDescriptor].
     */
    public fun decodeEnum(enumDescriptor: SerialDescriptor): Int

    /**
     * Returns a decoder for an inlined value described by [descriptor].
     */
    public fun decodeInline(descriptor: SerialDescriptor): Decoder

    /**
     * Begins structured decoding process. Returns a decoder for the nested structure.
     */
    public fun beginStructure(descriptor: SerialDescriptor): SerialDecoder

    /**
     * Decodes a value of type [T] using the given [deserializer].
     */
    public fun <T> decodeSerializableValue(deserializer: ContentDeserializer<out T>): T = deserializer.deserialize(this)
}
