/*
 * Declares how values are written: one method per primitive, plus entry points for structures,
 * collections, inline values and enums. EncoderDefaults holds helpers that take the encoder as a
 * parameter and call back into it.
 */
package unnamed

/**
 * Main interface for encoders. Serializers write their data through these methods,
 * mainly through [encodeSerializableValue].
 */
interface Encoder2 {

    fun beginStructure(descriptor: SerialDescriptor): ElementEncoder
    fun <T> encodeSerializableValue(serializer: ValueSerializer<in T>, value: T)
    fun encodeNull()
    fun encodeBoolean(value: Boolean)
    fun encodeByte(value: Byte)
    fun encodeShort(value: Short)
    fun encodeInt(value: Int)
    fun encodeLong(value: Long)
    fun encodeFloat(value: Float)
    fun encodeDouble(value: Double)
    fun encodeChar(value: Char)
    fun encodeString(value: String)
    fun encodeEnumElement(enumDescriptor: SerialDescriptor, index: Int)
    fun getSerializersModule(): SerializersModule
    fun encodeInline(inlineDescriptor: SerialDescriptor): Encoder2
    fun encodeNotNullMark()
    fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): ElementEncoder


    object EncoderDefaults {
        fun <T> encodeNullableSerializableValue(
            v: Encoder2,
            serializer: ValueSerializer<in T?>,
            value: T?
        ) {
            // A serializer whose descriptor is nullable writes null itself. Otherwise null becomes
            // encodeNull, and a non-null value is preceded by encodeNotNullMark so a reader can
            // tell the two apart.
            return if (serializer.getDescriptor().isNullable()) {
                v.encodeSerializableValue(serializer, value)
            } else {
                if (value == null) {
                    v.encodeNull()
                } else {
                    v.encodeNotNullMark()
                    v.encodeSerializableValue(serializer, value)
                }
            }
        }

        /**
         * The element index is ignored and the call is the same as beginStructure.
         */
        fun beginStructureElement(v:Encoder2 ,descriptor: SerialDescriptor, index: Int): ElementEncoder {
            return v.beginStructure(descriptor)
        }

        /**
         * The default path hands the encoder back to the serializer, which then calls this
         * encoder's primitive methods.
         */
        fun <T> encodeSerializableValueDefault(v:Encoder2 ,serializer: ValueSerializer<in T>, value: T) {
            serializer.serialize(v, value)
        }

        /**
         * Unit is written as nothing at all.
         */
        fun encodeUnit(v:Encoder2 ) {
        }
    }
}
