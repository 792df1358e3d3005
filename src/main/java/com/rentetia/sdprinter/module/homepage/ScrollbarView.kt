/*
 * Draws a horizontal scrollbar as two round-capped 4dp lines across the vertical center, each
 * inset 2dp at its ends: a gray track across the full width and a blue thumb half the width long.
 * progress runs from 0 to 100 and slides the thumb from the left half to the right half.
 */
package com.rentetia.sdprinter.module.homepage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.sdprinter.R
import unnamed.DimenUtils

public class ScrollbarView : View {
    /**
     * The paints are built lazily, on the first draw.
     */
    private val progressPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            this.color = resources.getColor(R.color.main_blue)
            this.strokeWidth = DimenUtils.dpToPxF(4)
            this.strokeCap = Paint.Cap.ROUND
        }
    }

    private val trackPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            this.color = ContextCompat.getColor(context, R.color.cp_99999999_with_30pa)
            this.strokeWidth = DimenUtils.dpToPxF(4)
            this.strokeCap = Paint.Cap.ROUND
        }
    }

    public var progress: Int = 0

    public constructor(context: Context?) : super(context)
    public constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    public constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    public override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.drawLine(DimenUtils.dpToPxF(2), measuredHeight / 2f, measuredWidth - DimenUtils.dpToPxF(2),
            measuredHeight / 2f, trackPaint)
        // Thumb offset = progress × width/2 / 100; for a width of 200px and progress 50, the
        // offset is 50px and the thumb runs from 50px+2dp to 150px−2dp.
        canvas.drawLine(
            progress * (measuredWidth / 2f) / 100f + DimenUtils.dpToPxF(2),
            measuredHeight / 2f,
            progress * (measuredWidth / 2f) / 100f + measuredWidth / 2f - DimenUtils.dpToPxF(2),
            measuredHeight / 2f,
            progressPaint
        )
    }

    /**
     * Unlike assigning progress directly, this also calls invalidate, so the thumb is redrawn.
     */
    public fun setProgressSum(progress: Int) {
        this.progress = progress
        invalidate()
    }
}
