/*
 * Draws a guide overlay: a translucent black fill with a rounded-rectangle hole punched over
 * highlightRect, a two-tone circle just below the hole's center, a finger icon hanging from that
 * circle, and a line of guide text below the icon. The hole is erased with DST_OUT on a software
 * layer, so init must set up the layer before any drawing. Every touch is consumed, and only a
 * short tap ending inside highlightRect reaches performClick. setGuideText loads the text and
 * redraws.
 */
package com.rentetia.moduledevices.weight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import kotlin.math.abs

import unnamed.DensityUtils2

class DeviceActivityGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var cornerRadius = 0f
    private var measuredWidth = 0
    private var measuredHeight = 0

    private var touchDownX = 0f
    private var touchDownY = 0f

    private var highlightRect = RectF()
    private var innerRadius = DensityUtils2.dp2px(10f)//内圈半径
    private var outerRadius = DensityUtils2.dp2px(19f)//外圈半径

    @ColorInt
    private var circleColor = ContextCompat.getColor(context, com.rentetia.ui.R.color.c00C651)
    private var guideText: String = ""
    /**
     * DST_OUT keeps the destination only where the source is transparent, so the rounded rect
     * erases the dark fill instead of painting over it.
     */
    private var clearXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private var circleOffsetY = DensityUtils2.dp2px(14f)//手指圆圈相对高亮区域中心的纵向偏移
    private var firstTextGap = DensityUtils2.dp2px(8f)//手指图标与文字之间的间距
    private var secondTextGap = DensityUtils2.dp2px(11f)//手指图标与文字之间的间距
    private var textPaint: Paint = Paint().apply {
        this.flags = Paint.ANTI_ALIAS_FLAG
        this.textSize = context.resources.getDimension(com.rentetia.ui.R.dimen.dp_15)
        this.color = Color.WHITE
        this.textAlign = Paint.Align.CENTER
    }

    private var mPaint: Paint = Paint().apply { this.flags = Paint.ANTI_ALIAS_FLAG }
    private var iconBitmap: Bitmap? = null
    private var iconWidth = 0
    private var iconHeight = 0

    /**
     * The icon size is read once here so onDraw can place the text below the icon without
     * measuring the bitmap each frame; the software layer gives DST_OUT this view's own pixels to
     * erase.
     */
    init {

        highlightRect = RectF()
        // The cast fails if the resource does not resolve to a BitmapDrawable.
        iconBitmap = (ContextCompat.getDrawable(context, com.rentetia.moduledevices.R.mipmap.m_devices_ic_finger_v) as BitmapDrawable).bitmap
        iconWidth = iconBitmap?.width ?: 0
        iconHeight = iconBitmap?.height ?: 0

        // 设置layer类型，允许view进行离屏绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //绘制半透明黑色背景
        canvas.drawColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.c_70_black))
        // 设置xfermode为DST_OUT模式
        mPaint.xfermode = clearXfermode
        // 在高亮区域绘制一个圆角矩形，以实现中央挖空的效果
        canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, mPaint)

        val circleX = highlightRect.centerX()
        val circleY = highlightRect.centerY() + circleOffsetY

        mPaint.xfermode = null

        //外圆
        mPaint.color = circleColor
        // Alpha 128 makes the 19dp ring half transparent; the 10dp inner disc drawn next at full
        // alpha covers its middle, leaving a 9dp translucent band.
        mPaint.alpha = 128

        canvas.drawCircle(circleX, circleY, outerRadius.toFloat(), mPaint)

        //内圆
        mPaint.alpha = 255
        canvas.drawCircle(circleX, circleY, innerRadius.toFloat(), mPaint)

        //绘制手指图标
        iconBitmap.let {
            val icon = it ?: return@let
            // Centers the icon horizontally on the circle; its top edge sits at the circle's
            // center, so the icon hangs downward from it.
            val iconX = circleX - icon.width / 2f
            val iconY = circleY
            canvas.drawBitmap(icon, iconX, iconY, textPaint)
        }

        //绘制文字
        if (guideText.isNotEmpty()) {
            val fontMetrics = textPaint.fontMetrics
            // Half the font height minus its descent; for top -20 and bottom 5 this gives 25 / 2 -
            // 5 = 7.5.
            val baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom

            // Stacks the text below the icon: circle center, plus icon height, plus both gaps
            // (19dp in total), plus the baseline shift.
            var textY = circleY + iconHeight + firstTextGap + secondTextGap + baseline

            canvas.drawText(guideText, highlightRect.centerX(), textY, textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = getMeasuredWidth()
        measuredHeight = getMeasuredHeight()

    }

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }

            // CANCEL still runs the slop check, but the inner test requires ACTION_UP, so a
            // cancelled gesture never clicks.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val x = event.x
                val y = event.y
                val dx = x - touchDownX
                val dy = y - touchDownY
                // Both axes must move less than the system touch slop, so a drag is not treated as
                // a tap.
                if (abs(dx) < touchSlop && abs(dy) < touchSlop) {
                    if (event.action == MotionEvent.ACTION_UP && highlightRect.contains(x, y)) {
                        performClick()
                        return true
                    }
                }
            }
        }
        // Returning true for every event keeps the whole gesture here and stops touches from
        // reaching views beneath the overlay.
        return true
    }

    fun setGuideText(@StringRes text: Int) {
        this.guideText = context.getString(text)
        invalidate()
    }
}
