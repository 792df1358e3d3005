package unnamed

/**
 * Single-method interface, so a lambda can serve as a converter.
 */
fun interface ToFloatConverter<in T> {
    fun toFloat(value: T): Float
}
