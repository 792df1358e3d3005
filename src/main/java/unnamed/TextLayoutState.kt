/*
 * Holds the coordinates and text layout result of a text element; EMPTY has neither.
 */
package unnamed

import androidx.compose.ui.graphics.Path

open class TextLayoutState internal constructor(
    val layoutCoordinates: ElementCoordinates?,
    val textLayoutResult: TextLayoutSnapshot?,
) {
    fun copy(
        layoutCoordinates: ElementCoordinates? = this.layoutCoordinates,
        textLayoutResult: TextLayoutSnapshot? = this.textLayoutResult,
    ): TextLayoutState {
        return TextLayoutState(layoutCoordinates, textLayoutResult)
    }

    open fun getPath(start: Int, end: Int): Path? {
        // Null when no layout result is held.
        return textLayoutResult?.getPathForRange(start, end)
    }

    open fun hasVisibleText(): Boolean {
        // True only with a layout result whose overflow mode is not Visible and whose layout
        // reports visual overflow.
        return textLayoutResult != null && !(textLayoutResult.layoutInput.overflow == OverflowMode.Visible) &&
                textLayoutResult.hasVisualOverflow
    }

    companion object {
        val EMPTY = TextLayoutState(null, null)
    }
}
