package unnamed

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Shifts the baseline of the text by a multiple of its ascent.
 */
open class BaselineShiftSpan(private val multiplier: Float) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        // Ascent is negative, so a positive multiplier gives a negative shift; ceil rounds toward
        // zero, e.g. -10.5 becomes -10.
        textPaint.baselineShift += kotlin.math.ceil((textPaint.ascent() * multiplier).toDouble()).toFloat().toInt()
    }

    /**
     * Must add the same shift as updateDrawState so measured and drawn text agree.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift += kotlin.math.ceil((textPaint.ascent() * multiplier).toDouble()).toFloat().toInt()
    }
}
