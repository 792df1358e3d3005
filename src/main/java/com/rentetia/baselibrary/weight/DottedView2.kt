/*
 * Draws the same kind of dashed rounded border, but in green. It uses a 1dp stroke with 2dp dashes
 * and 2dp gaps. The paint is set once at construction, and the path is rebuilt from the view size
 * on each draw.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import unnamed.DensityUtils

class DottedView2 : View {
    var linePaint = Paint()
    val path = Path()

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        linePaint.reset()
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = (DensityUtils.dpToPx(1)).toFloat()
        linePaint.color = Color.parseColor("#FF00C651")
        val stroke = floatArrayOf(DensityUtils.dpToPx(2).toFloat(), DensityUtils.dpToPx(2).toFloat())
        val effect = DashPathEffect(stroke, 0f)
        linePaint.pathEffect = effect
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        // Left and top are inset by 0.5dp, but right and bottom by a full 1dp. The traced shape is
        // therefore half a dp narrower and shorter than one inset equally on all sides.
        path.addRoundRect(DensityUtils.dpToPxF(0.5f),
            DensityUtils.dpToPxF(0.5f), width.toFloat() - DensityUtils.dpToPx(1), height.toFloat() - DensityUtils.dpToPx(1),
            DensityUtils.dpToPxF(4),
            DensityUtils.dpToPxF(4),
            Path.Direction.CW)
        canvas.drawPath(path, linePaint)
    }

}
