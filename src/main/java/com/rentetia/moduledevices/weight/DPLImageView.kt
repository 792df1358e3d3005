/*
 * An image view that, while it holds a bitmap, draws a progress band instead of its image: the
 * bottom rows of the bitmap are stretched into a band at the top whose height is progress times
 * scale. onMeasure stores a square side that onDraw reads, and setProgress accepts values only
 * while a bitmap is present.
 */
package com.rentetia.moduledevices.weight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class DPLImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    //日志标记
    private val tag = "DPLImageView"

    /**
     * Both fields take the smaller measured side: a 200×120 measure stores 120 for each, while the
     * view's own measured size is left unchanged.
     */
    private var width = 0
    private var height = 0
    private var bitmap: Bitmap? = null
    private var progress = 0f
    private var scale = 0f

    private val srcRect = Rect()
    private val dstRect = Rect()

    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the bitmap on detach makes later setProgress calls return early and sends
        // onDraw back to normal image drawing.
        bitmap?.recycle()
        bitmap = null
    }

    override fun onDraw(canvas: Canvas) {
        if (bitmap == null) {
            super.onDraw(canvas)
        } else {
            // 计算变化的尺寸
            val progressScale = progress * scale
            // With progress 0.5, scale 100 and a 120 px side, progressScale is 50: source rows 70
            // to 120 are drawn into destination rows 0 to 50.
            srcRect.set(
                0,
                (height - progressScale).toInt(),
                width,
                height
            )
            dstRect.set(0, 0, width, progressScale.toInt())
            // 画进度
            canvas.drawBitmap(bitmap!!, srcRect, dstRect, paint)

            canvas.rotate(
                180f,
                width / 2f,
                height / 2f
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        height = measuredHeight
        width = measuredWidth
        if (width > height) {
            width = height
        } else if (width < height) {
            height = width
        }
    }

    fun setProgress(progress: Float) {
        if (bitmap == null) return
        this.progress = progress
        invalidate()
    }
}
