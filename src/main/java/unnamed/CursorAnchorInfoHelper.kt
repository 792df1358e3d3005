/*
 * Adds one visible-line rectangle to a CursorAnchorInfo.Builder for each line index from
 * textLayoutResult.q(bounds.i()) to textLayoutResult.q(bounds.c()). It returns the same builder so
 * calls can be chained.
 */
package unnamed

import android.view.inputmethod.CursorAnchorInfo

object CursorAnchorInfoHelper {
    @JvmStatic
    fun addInnerTextVisibleLines(
        builder: CursorAnchorInfo.Builder,
        textLayoutResult: vvi,
        innerTextFieldBounds: yag
    ): CursorAnchorInfo.Builder {
        // When m() is true the builder is returned untouched and no line bounds are added.
        if (innerTextFieldBounds.m()) return builder
        val firstVisibleLine = textLayoutResult.q(
            innerTextFieldBounds.i()
        )
        val lastVisibleLine = textLayoutResult.q(
            innerTextFieldBounds.c()
        )
        // The range is inclusive, so equal indices add one line, and a first index above the last
        // adds none.
        for (i in firstVisibleLine..lastVisibleLine) {
            builder.addVisibleLineBounds(
                textLayoutResult.r(i),
                textLayoutResult.u(i),
                textLayoutResult.s(i),
                textLayoutResult.l(i)
            )
        }
        return builder
    }
}
