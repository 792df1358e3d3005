/*
 * Computes horizontal shifts for lines that Layout has ellipsized. The left offset covers
 * left-to-right paragraphs whose line starts below 0, and the right offset covers right-to-left
 * paragraphs whose line ends past the layout width. Each one measures the text kept up to the
 * ellipsis, adds the width of "…" in the given paint, and places the result by paragraph
 * alignment, halving the leftover space when centered. Every other line gets 0.
 */
package unnamed

import android.graphics.Paint
import android.text.Layout
import kotlin.math.abs

/**
 * 获取文字左边省略的偏移值
 */
fun Layout.getLeftEllipsisOffset(lineIndex: Int, paint: Paint = this.paint) : Float {
    val lineLeft = getLineLeft(lineIndex)
    if (TextDirectionUtils.isLineEllipsized(this, lineIndex)) {
        val paragraphDirection = getParagraphDirection(lineIndex)
        if (paragraphDirection == Layout.DIR_LEFT_TO_RIGHT && lineLeft < 0) {
            val ellipsisStart = getEllipsisStart(lineIndex)
            // getEllipsisStart is relative to the line, so the line start is added to get an
            // offset into the whole text.
            val originalLen = getLineStart(lineIndex) + ellipsisStart
            val leftMoveDistance =
                (getPrimaryHorizontal(originalLen) - lineLeft) + paint.measureText("…")
            val paragraphAlignment = getParagraphAlignment(lineIndex)

            //偏移值 = view.左边距  + (view.宽度 - 文字实际宽度) / 2.0
            //偏移值 = view.左边距  + view.宽度 - 文字实际宽度
            return if (paragraphAlignment == Layout.Alignment.ALIGN_CENTER) {
                // For example, with lineLeft -20, width 100 and a distance of 60, a centered line
                // gives 20 + 20 = 40 and any other alignment gives 20 + 40 = 60.
                abs(lineLeft) + (width - leftMoveDistance) / 2.0f
            } else {
                val adjustWidth = abs(lineLeft) + (width - leftMoveDistance)
                return adjustWidth
            }
        }
    }
    return 0f
}

/**
 * 获取文字右边省略的偏移值
 */
fun Layout.getRightEllipsisOffset(lineIndex: Int, paint: Paint = this.paint): Float {
    if (TextDirectionUtils.isLineEllipsized(this, lineIndex)) {
        val paragraphDirection = getParagraphDirection(lineIndex)
        // A line right edge beyond width means the line runs past the right side of the layout.
        if (paragraphDirection == Layout.DIR_RIGHT_TO_LEFT && width < getLineRight(lineIndex)) {
            val ellipsisStart = getEllipsisStart(lineIndex)
            val originalLen = getLineStart(lineIndex) + ellipsisStart
            val rightMoveDistance =
                (getLineRight(lineIndex) - getPrimaryHorizontal(originalLen)) + paint.measureText("…")
            val paragraphAlignment = getParagraphAlignment(lineIndex)

            //偏移值 = (view.宽度 - view.右边距) - (view.宽度 - 文字实际宽度) / 2.0
            //偏移值 = (view.宽度 - view.右边距) - (view.宽度 - 文字实际宽度)
            return if (paragraphAlignment == Layout.Alignment.ALIGN_CENTER) {
                (width - getLineRight(lineIndex)) - (width - rightMoveDistance) / 2.0f
            } else {
                // For example, with width 100, a line right edge of 120 and a distance of 60, this
                // gives -20 - 40 = -60, while a centered line gives -20 - 20 = -40.
                val adjustWidth =
                    ((width - getLineRight(lineIndex)) - (width - rightMoveDistance))
                return adjustWidth
            }
        }
    }
    return 0f
}
