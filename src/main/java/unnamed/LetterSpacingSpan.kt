package unnamed

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * A [android.text.style.MetricAffectingSpan] to adjust letter spacing.
 *
 * Letter-spacing is set using `em` units. LetterSpacing of 1 means a single-em worth of
 * spacing will be added between each character. LetterSpacing of 0.5 means a half-em
 * worth of spacing will be added between each character.
 */
class LetterSpacingSpan(
  val letterSpacing: Float
) : MetricAffectingSpan() {

  /**
   * Set for both measuring and drawing, so the width used for line layout matches the spacing
   * actually drawn.
   */
  override fun updateMeasureState(textPaint: TextPaint) {
    textPaint.letterSpacing = letterSpacing
  }

  override fun updateDrawState(textPaint: TextPaint) {
    textPaint.letterSpacing = letterSpacing
  }
}
