package unnamed

import android.text.StaticLayout
import android.widget.TextView

object TextLayoutUtils {

    /** Lines the view's whole text takes at [width] (the view's width, padding included), with its paint and spacing. */
    fun measureLineCount(view: TextView, width: Int): Int {
        val text = view.text ?: ""
        val available = (width - view.compoundPaddingLeft - view.compoundPaddingRight).coerceAtLeast(0)
        return StaticLayout.Builder.obtain(text, 0, text.length, view.paint, available)
            .setLineSpacing(view.lineSpacingExtra, view.lineSpacingMultiplier)
            .setIncludePad(view.includeFontPadding)
            .build()
            .lineCount
    }
}
