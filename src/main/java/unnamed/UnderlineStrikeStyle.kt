/*
 * A text span that sets underline and strike-through on the paint as its two flags say, so it can
 * also switch either one off.
 */
package unnamed

import android.text.TextPaint
import android.text.style.CharacterStyle

class UnderlineStrikeStyle(private val isUnderlineText: Boolean, private val isStrikethroughText: Boolean) : CharacterStyle() {
    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.isUnderlineText = isUnderlineText
        textPaint.isStrikeThruText = isStrikethroughText
    }
}
