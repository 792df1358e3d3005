/*
 * Applies a fixed letter spacing, given in pixels, to a text paint for both drawing and measuring.
 */
package unnamed

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

internal class LetterSpacingSpan2(private val letterSpacing: Float) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        applySpacing(textPaint)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applySpacing(textPaint)
    }

    fun applySpacing(paint: TextPaint) {
        val fontSize = paint.textSize * paint.textScaleX
        if (fontSize == 0f) {
            return
        }
        // Paint letter spacing is in ems, so pixels are divided by the effective size. For
        // example, 2 px at size 20 gives 0.1.
        paint.letterSpacing = letterSpacing / fontSize
    }
}
