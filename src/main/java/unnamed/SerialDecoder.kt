/*
 * Reads the elements of a structure described by an xah, asking for element indices and then
 * decoding each one as a primitive, string, inline value or nested serializable value. The
 * serializable readers accept an optional previous value and a ContentDeserializer, with a
 * separate variant for nullable results. endStructure closes the read for the descriptor.
 */
package unnamed

interface SerialDecoder {

    /**
     * Unless an implementation overrides them, the collection size is reported as -1 and
     * sequential decoding as false.
     */
    fun decodeCollectionSize(descriptor: xah): Int = -1

    fun decodeSequentially(): Boolean = false

    fun decodeElementIndex(descriptor: xah): Int
    fun decodeByteElement(descriptor: xah, index: Int): Byte
    fun decodeShortElement(descriptor: xah, index: Int): Short
    fun decodeIntElement(descriptor: xah, index: Int): Int
    fun decodeLongElement(descriptor: xah, index: Int): Long
    fun decodeFloatElement(descriptor: xah, index: Int): Float
    fun decodeDoubleElement(descriptor: xah, index: Int): Double
    fun decodeBooleanElement(descriptor: xah, index: Int): Boolean
    fun decodeCharElement(descriptor: xah, index: Int): Char
    fun decodeStringElement(descriptor: xah, index: Int): String
    fun decodeInlineElement(descriptor: xah, index: Int): o74
    fun <T : Any?> decodeSerializableElement(
        descriptor: xah,
        index: Int,
        deserializer: ContentDeserializer<out T>,
        previousValue: T? = null
    ): T

    fun <T : Any> decodeNullableSerializableElement(
        descriptor: xah,
        index: Int,
        deserializer: ContentDeserializer<out T?>,
        previousValue: T?
    ): T?

    fun endStructure(descriptor: xah)

    val serializersModule: qbh
}
