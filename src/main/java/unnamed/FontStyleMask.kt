/*
 * Wraps an Int bit mask for font weight and style; the private constructor limits values to the
 * four companion constants.
 */
package unnamed

@JvmInline
value class FontStyleMask private constructor(val value: Int) {

    inline fun hasWeight(): Boolean {
        return (value and 0x0001) != 0
    }

    inline fun hasStyle(): Boolean {
        return (value and 0x0002) != 0
    }

    override fun toString(): String {
        return when (value) {
            None.value -> "None"
            Weight.value -> "Weight"
            Style.value -> "Style"
            All.value -> "All"
            else -> "Invalid"
        }
    }

    companion object {

        /**
         * All sets every low 16 bits, so both hasWeight and hasStyle return true for it.
         */
        val All = FontStyleMask(0xFFFF)
        val None = FontStyleMask(0x0000)
        val Weight = FontStyleMask(0x0001)
        val Style = FontStyleMask(0x0002)
    }
}
