/*
 * Maps a String straight to and from the format's primitive string, under the descriptor name
 * kotlin.String with kind STRING.
 */
package unnamed

@PublishedApi
internal object StringSerializer : DataSerializer<String> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.String", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String {
        return decoder.decodeString()
    }

    override fun serialize(encoder: Encoder2, value: String) {
        encoder.encodeString(value)
    }
}
