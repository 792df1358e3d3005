/*
 * Draws a span's text centered inside a rounded rectangle, which can be stroked and shaded and
 * replaces the normal text run. getSize measures the text with a copy of the host paint at
 * textSize and stores measuredWidth and textHeight. draw then uses those values, so it relies on
 * getSize having run first for the same text.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.text.style.ReplacementSpan

class RoundedBackgroundSpan(
    val backgroundColor: Int,
    val textColor: Int,
    val textSize: Float,
    val radius: Float,
    val paddings: FloatArray,
    val margins: FloatArray,
    val strokeColor: Int = Color.TRANSPARENT,
    val strokeWidth: Int = 0,
    val shader: Shader? = null
) : ReplacementSpan() {

    private val paint: Paint = Paint()
    private val textBounds = Rect()
    private val bgRect = RectF()
    var measuredWidth: Float = 0f
    var textHeight: Int = 0


    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        this.paint.color = this.backgroundColor
        this.paint.style = Paint.Style.FILL
        // Vertical center of the text line drawn with the host paint
        val centerY = (paint.descent() + y + y + paint.ascent()) / 2
        // Half the box height: text height plus paddings[1] and paddings[3]. paddings[0] and
        // paddings[2] widen the box in getSize.
        val bgConst = (textHeight + paddings[1] + paddings[3]) / 2f
                shader?.let { shader ->
                    this.paint.setShader(shader)
                }
        // The box starts after the left margin and the stroke width, matching the space reserved
        // in getSize.
        bgRect.set(
            x + margins[0] + strokeWidth,
            centerY - bgConst,
            x + margins[0] + strokeWidth + measuredWidth,
            centerY + bgConst
        )
        canvas.drawRoundRect(bgRect, radius, radius, this.paint)
        if (strokeWidth != 0) {
            this.paint.style = Paint.Style.STROKE
            this.paint.strokeWidth = strokeWidth.toFloat()
            this.paint.color = strokeColor
            canvas.drawRoundRect(bgRect, radius, radius, this.paint)
        }
        this.paint.style = Paint.Style.FILL
        this.paint.color = this.textColor
        // The shader is cleared so it does not tint the text.
        this.paint.shader = null
        this.paint.isAntiAlias = true
        val fm = this.paint.fontMetrics

        //计算偏移量
        val offY = (fm.descent - fm.ascent) / 2 - fm.descent

        // offY puts the middle of the glyph box on the rect center: ascent -30 and descent 10 give
        // 40 / 2 - 10 = 10, so the text spans center - 20 to center + 20.
        val baseline = bgRect.centerY() + offY

        // The text is centered horizontally because getSize set textAlign to CENTER on this paint.
        canvas.drawText(text.toString(), start, end, bgRect.centerX(), baseline, this.paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        this.paint.set(paint)
        this.paint.color = this.textColor
        this.paint.textSize = this.textSize
        this.paint.textAlign = Paint.Align.CENTER
        this.paint.getTextBounds(text.toString(), start, end, textBounds)
        measuredWidth = textBounds.width().toFloat() + paddings[0] + paddings[2]
        textHeight = textBounds.height()
        // Adds both margins, and the stroke on both sides, to the padded text width.
        return (measuredWidth.toInt() + margins[0] + margins[1] + (strokeWidth * 2)).toInt()
    }
}
