/*
 * Serializes JsonArray2 as a list of JSON elements, handing the work to the list serializer built
 * over JsonElementSerializer. Each direction first runs the verify call on its decoder or encoder.
 * On decoding, the resulting list is wrapped in JsonArray2; on encoding, the value goes straight
 * to the list serializer. The descriptor copies the list descriptor except for the serial name.
 */
package unnamed

@PublishedApi
internal object JsonArrayWrapperSerializer : TypedSerializer2<JsonArray2> {
    override val descriptor: SerialDescriptor = JsonArrayWrapperDescriptor

    override fun deserialize(decoder: Decoder): JsonArray2 {
        decoder.verifyJsonElementDecoder()
        return JsonArray2(listSerializer(JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder2, value: JsonArray2) {
        encoder.verifyJsonElementEncoder()
        listSerializer(JsonElementSerializer).serialize(encoder, value)
    }

    object JsonArrayWrapperDescriptor : SerialDescriptor {
        /**
         * Built once; every override below except serialName forwards to it, so element counts,
         * names and kind match a plain list.
         */
        private val delegate: SerialDescriptor = listSerializer(JsonElementSerializer).descriptor
        override val isNullable: Boolean get() = delegate.isNullable
        override val isInline: Boolean get() = delegate.isInline
        override val annotations: List<Annotation> get() = delegate.annotations
        override val kind: BaseHolder get() = delegate.kind
        override val serialName: String get() = SERIAL_NAME
        override fun isElementOptional(index: Int): Boolean = delegate.isElementOptional(index)
        override fun getElementAnnotations(index: Int): List<Annotation> = delegate.getElementAnnotations(index)
        override fun getElementDescriptor(index: Int): SerialDescriptor = delegate.getElementDescriptor(index)
        override fun getElementIndex(name: String): Int = delegate.getElementIndex(name)
        override fun getElementName(index: Int): String = delegate.getElementName(index)
        override val elementsCount: Int get() = delegate.elementsCount

        val SERIAL_NAME: String = "kotlinx.serialization.json.JsonArray"
    }
}
