/*
 * Serializes a fixed object value as an empty structure and returns that same value on decoding.
 */
package unnamed

import kotlinx.serialization.SerializationException

@PublishedApi
internal class ObjectSerializer<T : Any>(serialName: String, private val value: T) : DataSerializer<T> {
    /**
     * Built on first access; annotations assigned before then are included, later changes are not.
     */
    private val descriptorLazy = lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildSerialDescriptor(serialName, SerialStructureKind.OBJECT) {
            setAnnotations(this@ObjectSerializer.annotations)
        }
    }
    override val descriptor: SerialTypeDescriptor by descriptorLazy

    var annotations: List<Annotation> = emptyList()

    override fun serialize(encoder: Encoder2, value: T) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

    override fun deserialize(decoder: ValueDecoder): T {
        val descriptor = this.descriptor
        decoder.beginStructure(descriptor).run {
            // When decoding is not sequential, the first element index must be -1, meaning no
            // element follows; any real element fails decoding.
            if (!decodeSequentially()) {
                val index = decodeElementIndex(descriptor)
                if (index != -1) {
                    throw SerializationException("Unexpected index $index")
                }
            }
            endStructure(descriptor)
        }
        // Always returns the instance given at construction, never a new object.
        return value
    }
}
