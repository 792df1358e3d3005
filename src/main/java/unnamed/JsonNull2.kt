package unnamed

/**
 * Representation of JSON `null` value.
 * There is only one instance of this class: [JsonNull2].
 * This class is internally represented as [JsonPrimitive2] with `val content = "null"`.
 */
object JsonNull2: JsonPrimitive2() {
    /**
     * This is always the literal text null, so it can be handled like any other primitive's
     * content.
     */
    override val content: String = "null"

    /**
     * PUBLICATION may run the initializer more than once under contention; all threads see one
     * value.
     */
    private val SERIALIZER_LAZY = lazy(LazyThreadSafetyMode.PUBLICATION) { JsonNullSerializer }

    fun serializer(): TypedSerializer2<JsonNull2> = SERIALIZER_LAZY.value
}
