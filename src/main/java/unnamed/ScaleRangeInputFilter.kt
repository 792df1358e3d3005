package unnamed

import android.text.InputFilter
import android.text.Spanned
import android.widget.TextView
import java.math.BigDecimal

/**
 * Keeps a number field at or below its maximum: an edit that would take the value above [max] is
 * dropped and the field shows the maximum instead (the lower bound is for the page to restore).
 */
class ScaleRangeInputFilter(private val field: TextView, private val max: Number) : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val before = dest?.toString() ?: ""
        val after = before.substring(0, dstart) + (source?.subSequence(start, end) ?: "") + before.substring(dend)
        val value = after.toDoubleOrNull() ?: return null
        if (value <= max.toDouble()) return null
        val maxText = BigDecimal(max.toString()).stripTrailingZeros().toPlainString()
        // The field is set after this edit is refused, so the text is replaced as a whole.
        field.post {
            field.text = maxText
            (field as? android.widget.EditText)?.setSelection(maxText.length)
        }
        return dest?.subSequence(dstart, dend) ?: ""
    }
}
