/*
 * Draws a dimmed overlay with one rounded-rectangle hole cut out, to highlight a region of the
 * screen. The whole view is filled with a translucent black color. Then the rect given to setRect
 * is drawn with a CLEAR transfer mode, which erases those pixels back to transparent.
 */
package com.rentetia.moduledevices.module.lcd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import unnamed.DensityUtils2

internal class LcdGuideView : View {
    private var rect:Rect? = null
    private var paint:Paint? = null
    /**
     * Corner radius of the hole: 15 dp converted to pixels once, when the view is built.
     */
    private val cornerRadius = DensityUtils2.dpToPxF(15f)
    constructor(context:Context) : super(context) {
        paint = Paint().apply {
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        // A software layer gives the view its own offscreen buffer, so CLEAR erases only this
        // view's pixels and leaves the hole transparent when composited.
        setLayerType(LAYER_TYPE_SOFTWARE,null)
    }
    constructor(context:Context, attrs:AttributeSet?) : super(context, attrs) {
        paint = Paint().apply {
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        setLayerType(LAYER_TYPE_SOFTWARE,null)
    }
    constructor(context:Context, attrs:AttributeSet?, defStyleAttr:Int) : super(context, attrs, defStyleAttr) {
        paint = Paint().apply {
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        setLayerType(LAYER_TYPE_SOFTWARE,null)
    }
    override fun onDraw(canvas:Canvas) {
        canvas.drawColor(ContextCompat.getColor(context,com.rentetia.ui.R.color.c_70_black))
        // Until setRect is called, only the dimmed fill is drawn.
        rect?.let {
            paint?.let {paint ->
                canvas.drawRoundRect(it.left.toFloat(),it.top.toFloat(),it.right.toFloat(),it.bottom.toFloat(), cornerRadius, cornerRadius,paint)
            }
        }
    }
    /**
     * Keeps the given Rect reference and redraws at once; coordinates are in this view's own pixel
     * space.
     */
    fun setRect(rectF:Rect) {
        rect = rectF
        invalidate()
    }
}
