package unnamed

/** Pack two floats into a [Long] */
@JvmInline
internal value class PackedFloatPair(private val packedValue: Long) {

    /** Gets the first [Float] value packed into the [Long]. */
    val first: Float
        get() = Float.fromBits(
            (packedValue shr 32).toInt()
        )

    /** Gets the second [Float] value packed into the [Long]. */
    val second: Float
        get() = Float.fromBits(
            (packedValue and 0xffffffffL).toInt()
        )

    /**
     * Both halves hold NaN bits. Comparing first or second with == never matches NaN, so test with
     * isNaN().
     */
    companion object {
        /** A value to indicate that a [PackedFloatPair] is unspecified. */
        val unspecified =
            PackedFloatPair(
                (Float.NaN.toRawBits().toLong() shl 32) or
                    (Float.NaN.toRawBits().toLong() and 0xffffffffL)
            )
    }
}
