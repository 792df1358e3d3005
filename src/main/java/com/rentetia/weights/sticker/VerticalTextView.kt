/*
 * Switches between the normal text layout and a column drawing of its own. setVerticalMode stores
 * the flag and asks for a new measure and draw. onMeasure and onDraw then either hand over to the
 * superclass or work from the same split of the text, or of the hint when the text is empty, into
 * columns. Both size a cell the same way: the width of one wide glyph across, and the font's
 * ascent-to-descent height down. That way the measured size and the drawn grid agree.
 */
package com.rentetia.weights.sticker

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

/**
 * A text view that can stand its text upright: in vertical mode each line becomes a column, its
 * characters drawn one below the other, the columns running from left to right.
 */
class VerticalTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var verticalMode = false

    fun isVerticalMode(): Boolean = verticalMode

    fun setVerticalMode(vertical: Boolean) {
        // An unchanged flag returns early, so no needless layout or draw pass runs.
        if (verticalMode == vertical) return
        verticalMode = vertical
        // Both calls are needed: the measured size depends on the mode, and so does the drawing.
        requestLayout()
        invalidate()
    }

    /** Lets the text size shrink to fit the view. */
    fun setAutoSize(auto: Boolean) {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            this,
            if (auto) TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM else TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        )
    }

    private fun columns(): List<String> {
        // Empty text shows the hint instead. With neither, the result is one empty column, since
        // splitting an empty string gives one empty part.
        val shown = if (text.isNullOrEmpty()) hint?.toString() ?: "" else text.toString()
        return shown.split('\n')
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!verticalMode) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val cols = columns()
        // Every column is as wide as this wide glyph, whatever characters it holds.
        val charWidth = paint.measureText("国")
        val lineHeight = paint.fontMetrics.let { it.descent - it.ascent }
        val w = (cols.size * charWidth).toInt() + paddingLeft + paddingRight
        // Height is the longest column times the line height. For example, columns "ab" and "cde"
        // with 40 px lines give 120 px plus padding, and the width is 2 glyph widths plus padding.
        val h = ((cols.maxOfOrNull { it.length } ?: 0) * lineHeight).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (!verticalMode) {
            super.onDraw(canvas)
            return
        }
        val p = paint
        // Uses the hint colour when the text is empty, matching columns(), which then draws the
        // hint.
        p.color = if (text.isNullOrEmpty()) currentHintTextColor else currentTextColor
        val charWidth = p.measureText("国")
        val metrics = p.fontMetrics
        val lineHeight = metrics.descent - metrics.ascent
        columns().forEachIndexed { col, line ->
            val x = paddingLeft + col * charWidth
            line.forEachIndexed { row, c ->
                val s = c.toString()
                // Each character is centred in its cell. Subtracting the ascent, which is
                // negative, moves the baseline down so the glyph's top sits at the top of its row.
                canvas.drawText(s, x + (charWidth - p.measureText(s)) / 2, paddingTop + row * lineHeight - metrics.ascent, p)
            }
        }
    }
}
