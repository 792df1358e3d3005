/*
 * Draws a crop overlay: a translucent dark mask over the whole view, with a transparent
 * rectangular hole and a thin light outline around that hole. setRect stores the rectangle's
 * corners and triggers a redraw. onDraw then paints the mask, erases the hole with a CLEAR paint
 * and strokes the border, in that order, so the outline sits on top of the cleared area. Nothing
 * is drawn until setRect has been called.
 */
package com.rentetia.m.group.module.publish.cover

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.ui.R

class ImageCropLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val maskPaint = Paint()
    private val clearPaint = Paint()
    private val linePaint = Paint()
    private val matrix = Matrix()
    /**
     * Corners clockwise from top-left as x,y pairs: indices 0-1 top-left, 2-3 top-right, 4-5
     * bottom-right, 6-7 bottom-left. Empty until setRect runs.
     */
    private var rectPoints = floatArrayOf()

    init {
        maskPaint.style = Paint.Style.FILL
        maskPaint.color = ContextCompat.getColor(context, R.color.c_70_black)

        clearPaint.isAntiAlias = true
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = 0.8f
        linePaint.color = ContextCompat.getColor(context, R.color.c_90_white)
        // Software layer so the CLEAR paint erases pixels of this view's own bitmap, letting the
        // content beneath show through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
    }

    private fun drawCropArea(canvas: Canvas) {
        canvas.drawRect(rectPoints[0], rectPoints[1], rectPoints[4], rectPoints[5], clearPaint)
    }

    private fun drawMask(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
    }

    /**
     * Draws only the rectangle's four edges (left, right, top, bottom), with indices 0 and 2 as
     * the x values and 1 and 5 as the top and bottom.
     */
    private fun drawGridLines(canvas: Canvas) {
        canvas.drawLine(rectPoints[0], rectPoints[1], rectPoints[0], rectPoints[5], linePaint)

        canvas.drawLine(rectPoints[2], rectPoints[3], rectPoints[2], rectPoints[5], linePaint)

        canvas.drawLine(rectPoints[0], rectPoints[1], rectPoints[2], rectPoints[3], linePaint)

        canvas.drawLine(rectPoints[0], rectPoints[5], rectPoints[2], rectPoints[5], linePaint)
    }

    override fun onDraw(canvas: Canvas) {
        if (rectPoints.isEmpty()) {
            return
        }
        drawMask(canvas)
        drawCropArea(canvas)
        drawGridLines(canvas)
    }

    fun setRect(bitmapRect: RectF) {
        val left = bitmapRect.left
        val top = bitmapRect.top
        val right = bitmapRect.right
        val bottom = bitmapRect.bottom
        rectPoints = floatArrayOf(
            left, top, right, top,
            right, bottom, left, bottom
        )
        invalidate()
    }
}
