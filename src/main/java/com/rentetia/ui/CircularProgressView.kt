/*
 * Draws a progress ring: a full background circle, and over it an arc that starts at twelve
 * o'clock and sweeps clockwise by the progress percentage. Colours, stroke widths and the starting
 * value come from the CircularProgressView styleable attributes. By default both rings are 3 dp
 * wide, with a translucent white background ring and a white progress ring.
 */
package com.rentetia.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top with the progress (0-100) over a background ring.
 */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val progPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
    private val oval = RectF()

    /**
     * The JVM setter is renamed so it doesn't clash with setProgress below; out-of-range values
     * are clamped, e.g. 150 stores 100 and -5 stores 0.
     */
    @set:JvmName("setProgressValue")
    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView)
        val density = resources.displayMetrics.density
        backPaint.color = a.getColor(R.styleable.CircularProgressView_backColor, Color.parseColor("#33FFFFFF"))
        backPaint.strokeWidth = a.getDimension(R.styleable.CircularProgressView_backWidth, 3 * density)
        progPaint.color = a.getColor(R.styleable.CircularProgressView_progColor, Color.WHITE)
        progPaint.strokeWidth = a.getDimension(R.styleable.CircularProgressView_progWidth, 3 * density)
        progress = a.getInt(R.styleable.CircularProgressView_progress, 0)
        a.recycle()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the wider stroke is inset so the whole stroke stays inside the padding; e.g. a 6 px
        // stroke moves each edge of the oval in by 3 px.
        val inset = maxOf(backPaint.strokeWidth, progPaint.strokeWidth) / 2
        oval.set(paddingLeft + inset, paddingTop + inset, width - paddingRight - inset, height - paddingBottom - inset)
        canvas.drawArc(oval, 0f, 360f, false, backPaint)
        // -90 degrees is the top; each percent sweeps 3.6 degrees, so progress 25 ends at three
        // o'clock.
        canvas.drawArc(oval, -90f, 360f * progress / 100, false, progPaint)
    }
}
