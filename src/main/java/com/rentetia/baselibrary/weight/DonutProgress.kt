/*
 * Draws a grey full ring as the track, then a blue arc over it whose sweep follows progress.
 * Setting progress clamps it and redraws.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills clockwise from the top with [progress] (0 to 100). */
class DonutProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * A 3dp stroke, in pixels.
     */
    private val stroke = 3f * resources.displayMetrics.density
    private val unfinishedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.parseColor("#CCCCCC")
    }
    private val finishedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.parseColor("#1E6EF4")
    }
    private val oval = RectF()

    var progress: Float = 0f
        set(value) {
            // Out-of-range values are clamped; for example, 150 becomes 100 and -5 becomes 0.
            field = value.coerceIn(0f, 100f)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insets by half the stroke so that the whole stroke stays inside the view.
        oval.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        canvas.drawArc(oval, 0f, 360f, false, unfinishedPaint)
        // -90° starts at the top, since 0° points right. The sweep is progress × 3.6, so 25 gives
        // 90°, a quarter turn clockwise.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, finishedPaint)
    }
}
