/*
 * Serializes a JSON object as a map from string keys to JSON elements, handing both directions to
 * a map serializer built from a string serializer and JsonElementSerializer. Each entry point
 * first passes the decoder or encoder to a verify call, then reads or writes the whole map. The
 * private descriptor forwards every property to that map serializer's descriptor and overrides
 * only the serial name, so the data has a map's shape but reports itself as a JSON object.
 */
package unnamed

@PublishedApi
internal object JsonObjectSerializer : TypedSerializer2<JsonObject2> {
    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): JsonObject2 {
        verifyJsonDecoder(decoder)
        return JsonObject2(mapSerializer(String.stringSerializer(), JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder2, value: JsonObject2) {
        verifyJsonEncoder(encoder)
        mapSerializer(String.stringSerializer(), JsonElementSerializer).serialize(encoder, value)
    }

    private object JsonObjectDescriptor : SerialDescriptor {
        /**
         * Built once, when the descriptor object is first used; every member below except
         * serialName reads from it.
         */
        private val delegate = mapSerializer(String.stringSerializer(), JsonElementSerializer).descriptor
        override val elementsCount: Int
            get() = delegate.elementsCount

        override val isNullable: Boolean
            get() = delegate.isNullable

        override val isInline: Boolean
            get() = delegate.isInline

        override val annotations: List<Annotation>
            get() = delegate.annotations

        override val kind: BaseHolder
            get() = delegate.kind

        override fun isElementOptional(index: Int): Boolean =
            delegate.isElementOptional(index)

        override val serialName: String
            get() = "kotlinx.serialization.json.JsonObject"

        override fun getElementAnnotations(index: Int): List<Annotation> =
            delegate.getElementAnnotations(index)

        override fun getElementDescriptor(index: Int): SerialDescriptor =
            delegate.getElementDescriptor(index)

        override fun getElementIndex(name: String): Int =
            delegate.getElementIndex(name)

        override fun getElementName(index: Int): String =
            delegate.getElementName(index)
    }
}
