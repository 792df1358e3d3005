package unnamed

/**
 * A text size packed into a [Long]: the unit type is kept in bits 32..39 and the
 * float bits of the numeric value in the low 32 bits.
 */
@kotlin.jvm.JvmInline
value class TextUnit internal constructor(internal val packedValue: Long) {
    /**
     * The unit bits of [packedValue], still in their packed position.
     */
    val unitBits: Long
        get() = packedValue and 0xFF00000000L

    /**
     * The [TextUnitType] of this, e.g. [TextUnitType.Sp].
     */
    val type: TextUnitType
        get() = unitTypes[(unitBits ushr 32).toInt()]

    /**
     * The numeric value of this.
     */
    val value: Float
        get() = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())

    /**
     * A 14f value with unit Sp prints "14.0.sp".
     */
    override fun toString(): String =
        when (type) {
            TextUnitType.Unspecified -> "Unspecified"
            TextUnitType.Sp -> "$value.sp"
            TextUnitType.Em -> "$value.em"
            else -> "Invalid"
        }

    companion object {
        // Indexed by the unit bits shifted down by 32
        private val units = arrayOf(
            TextUnitType.Unspecified,
            TextUnitType.Sp,
            TextUnitType.Em
        )

        private val unitTypes = units

        /**
         * A size without a unit and with a NaN value.
         */
        val Unspecified = pack(0L, Float.NaN)
    }
}
