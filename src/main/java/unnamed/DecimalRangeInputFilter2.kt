package unnamed

import android.text.InputFilter
import android.text.Spanned

class DecimalRangeInputFilter2(private val minValue: Int, private val maxValue: Int) : InputFilter {

    private val separator = "."

    /**
     * The bounds are accepted in either order.
     */
    private fun isInRange(min: Int, max: Int, input: Int): Boolean =
        if (max > min) min <= input && input <= max else max <= input && input <= min

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        try {
            // Source replaces dest between dstart and dend. For example, dest
            // "1" plus source "5" at the end is checked as 15. A deletion (empty source) is
            // checked against dest as it stands, so the field can still be cleared.
            val newVal = if (start == end) dest.toString()
            else dest.substring(0, dstart) + source.subSequence(start, end).toString() + dest.substring(dend)
            // The fraction is truncated, so "12.9" is checked as 12.
            val input: Int = newVal.toFloat().toInt()
            if (isInRange(minValue, maxValue, input)) {
                return null //  常规数据输入（包括删除）
            }
        } catch (nfe: Exception) {
            // ignore
        }
        // Unparsable or out-of-range text rejects the insertion.
        return ""
    }
}
