/*
 * Draws a light grey, 1dp dashed rounded rectangle just inside the view's bounds, as a dotted
 * border. The paint is set up once at construction, and the path is rebuilt on each draw from the
 * current width and height.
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

class DottedView : View {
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
        linePaint.color = Color.parseColor("#FFDEE0E3")
        // The dash pattern draws 2dp, then skips 2dp, starting with no phase offset.
        val stroke = floatArrayOf(DensityUtils.dpToPx(2).toFloat(), DensityUtils.dpToPx(2).toFloat())
        val effect = DashPathEffect(stroke, 0f)
        linePaint.pathEffect = effect
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        // Each side is inset by half of the 1dp stroke, because the stroke is centred on the path
        // and would otherwise be clipped at the view edges; the corners have a 4dp radius.
        path.addRoundRect(DensityUtils.dpToPxF(0.5f),
            DensityUtils.dpToPxF(0.5f), width.toFloat() - DensityUtils.dpToPxF(0.5f), height.toFloat() - DensityUtils.dpToPxF(0.5f),
            DensityUtils.dpToPxF(4),
            DensityUtils.dpToPxF(4),
            Path.Direction.CW)
        canvas.drawPath(path, linePaint)
    }

}
