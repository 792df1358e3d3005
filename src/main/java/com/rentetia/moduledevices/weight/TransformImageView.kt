/*
 * Shows an image as a square that fills with full brightness from a base line upward as progress
 * grows. When a bitmap is held, onDraw paints it once through a multiply tint and then repaints an
 * untinted band of height scaleFactor * progress ending at baseY. Without a bitmap it draws as a
 * normal ImageView. The bitmap is recycled when the view detaches.
 */
package com.rentetia.moduledevices.weight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class TransformImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val tag = "TransformImageView"
    private var viewWidth = 0
    private var viewHeight = 0
    private val paint = Paint()
    private val clipRect = Rect()
    private val screenXfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)
    private var bitmap : Bitmap? = null
    private var progress = 0f
    private var scaleFactor = 0f
    private val tintColor = Color.parseColor("#77ffffff")

    /**
     * Multiplying by a translucent white tint darkens the base copy of the bitmap so the untinted
     * band stands out.
     */
    private val tintFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.MULTIPLY)
    private var baseY = 0

    init {
        paint.isAntiAlias = true
    }
    fun setProgress(progress: Float) {
        // Progress is ignored while no bitmap is held.
        if (bitmap == null) return
        this.progress = progress
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A recycled bitmap cannot be drawn, so the field is cleared and onDraw falls back to the
        // ImageView drawing.
        bitmap?.recycle()
        bitmap = null
    }

    override fun onDraw(canvas: Canvas) {
        if (bitmap == null){
            super.onDraw(canvas)
            return
        }
        paint.reset()
        paint.isAntiAlias = true

        paint.colorFilter = tintFilter
        canvas.drawBitmap(bitmap!!, 0f, 0f, paint)

        // Example: baseY 200, scaleFactor 2 and progress 30 give a full-width band from y 140 to
        // 200.
        clipRect.set(0, (baseY - scaleFactor * progress).toInt(), viewWidth, baseY)

        paint.reset()
        paint.isAntiAlias = true

        // The source and destination rects are the same, so the band is copied at the bitmap's own
        // coordinates without scaling.
        canvas.drawBitmap(bitmap!!, clipRect, clipRect, paint)


    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // Shrinks the larger side to the smaller one; only these fields change, and the measured
        // dimensions stay as set by super.
        if (viewWidth > viewHeight) viewWidth = viewHeight
        if (viewWidth < viewHeight) viewHeight = viewWidth
    }

}
