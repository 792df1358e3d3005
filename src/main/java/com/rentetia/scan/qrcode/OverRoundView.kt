/*
 * Draws a dark overlay over the view's bounds, then erases a rounded rectangle covering those same
 * bounds. As a result, only the four corners outside the 20dp radius stay dark, and the rest shows
 * whatever lies behind. onMeasure fixes the size and stores the bounds that both drawing helpers
 * use. onDraw draws into an offscreen layer, so the CLEAR mode erases only the overlay just drawn.
 */
package com.rentetia.scan.qrcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import unnamed.DensityUtils2

class OverRoundView : View {
    private val paint = Paint()
    /**
     * Public and mutable. Replacing it changes how the rounded rectangle combines with the
     * overlay.
     */
    var mMode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private var measuredWidth = 0
    private var measuredHeight = 0
    private var bounds: RectF = RectF()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    fun drawOverlay(canvas: Canvas?, paint: Paint) {
        paint.color = Color.parseColor("#131313")
        canvas?.drawRect(bounds, paint)
    }

    fun drawClearHole(canvas: Canvas?, paint: Paint) {
        val cornerRadius = DensityUtils2.dpToPx(20f).toFloat() // 转换为像素
        // Under CLEAR the color is ignored, and the covered pixels become fully transparent.
        paint.color = Color.TRANSPARENT
        canvas?.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.reset()
        paint.isAntiAlias = true

        // The separate layer keeps CLEAR from erasing anything already drawn beneath this view.
        // restoreToCount then composites the layer back.
        val layerId =
            canvas.saveLayer(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), paint, Canvas.ALL_SAVE_FLAG)

        //绘制遮罩色
        drawOverlay(canvas, paint)
        //设置PorterDuff模式为Clear模式
        paint.setXfermode(mMode)
        //绘制镂空区域
        drawClearHole(canvas, paint)

        canvas.restoreToCount(layerId)
        // Clears the transfer mode on the shared paint. onDraw also resets the paint at the start
        // of each pass.
        paint.xfermode = null
    }


    fun measureDimension(measureSpec: Int): Int {
        val measureMode = MeasureSpec.getMode(measureSpec)
        val measureSize = MeasureSpec.getSize(measureSpec)
        var result: Int
        // Both AT_MOST and UNSPECIFIED fall back to 100 px, ignoring the offered size. For
        // example, wrap_content in a 1080 px parent gives 100.
        if (MeasureSpec.EXACTLY == measureMode) {
            result = measureSize
        } else {
            result = 100
        }
        return result
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = measureDimension(widthMeasureSpec)
        measuredHeight = measureDimension(heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
        // The bounds are set only here, so any drawing before the first measure uses an empty
        // rectangle.
        bounds.set(0F, 0F, measuredWidth.toFloat(), measuredHeight.toFloat())
    }
}
