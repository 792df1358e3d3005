/*
 * Draws a centre dot, a ring of 36 rounded bars and a printer icon, where activeSegment picks the
 * lit bars, the one lengthened bar and which icon shows. Sizes and colours are read once at
 * construction. center and the icon bounds are set in onMeasure, which has to run before onDraw.
 * stopAnimation, which is also called on detach, cancels any animator and returns the view to the
 * unfilled state of -1.
 */
package com.rentetia.moduledevices.weight

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import unnamed.DensityUtils
import com.rentetia.moduledevices.R as DevicesR
import androidx.core.content.ContextCompat

/**
 * 连接打印机自定义view
 */
class ConnectPrinterView : View {
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var animator: ValueAnimator? = null
    private val segmentCount: Int = 36 //分成36段

    private var center = Point(0, 0)

    /**
     * For example 5 lights bars 0 to 5 in colorActive and draws bar 5 with activeBarLength.
     */
    private var activeSegment = -1 //当前填充到了第几段 -1 表示无填充

    private var showUpIcon = true //显示向上的图标

    private var dotRadius = DensityUtils.dp2px(3F)
    private var barLength = DensityUtils.dp2px(17F).toFloat()
    private var activeBarLength = DensityUtils.dp2px(27F).toFloat()
    private val halfBarWidth = dotRadius / 2f
    private var colorAccentOne = ContextCompat.getColor(context, DevicesR.color.c1987ea)
    private var colorAccentTwo = ContextCompat.getColor(context, DevicesR.color.cff4754)

    private var colorInactive = ContextCompat.getColor(context, DevicesR.color.m_devices_c_30_white)

    private var colorActive = ContextCompat.getColor(context, DevicesR.color.white)
    private var barOffset = DensityUtils.dp2px(79F)
    private var barRect = RectF()
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var argbEvaluator = ArgbEvaluator()
    /**
     * The !! makes construction throw if the drawable cannot be loaded.
     */
    private var printerDownIcon = ContextCompat.getDrawable(
        context,
        DevicesR.drawable.m_devices_ic_connect_anim_printer_down
    )!!
    private var printerUpIcon = ContextCompat.getDrawable(
        context,
        DevicesR.drawable.m_devices_ic_connect_anim_printer_up
    )!!


    //============background
    private var smallSize = DensityUtils.dp2px(50f)
    private var gradientColorStart = ContextCompat.getColor(context, DevicesR.color.m_devices_c0078dc)
    private var gradientColorMid = ContextCompat.getColor(context, DevicesR.color.m_devices_c141d3868)
    private var gradientColorEnd = ContextCompat.getColor(context, DevicesR.color.m_devices_c141e00ff)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // center uses integer halving, and updateDrawableBounds must follow because the icons are
        // positioned only here.
        center.set(viewWidth / 2, viewHeight / 2)

        updateDrawableBounds()
    }

    private fun updateDrawableBounds() {
        printerDownIcon.setBounds(
            (center.x - printerDownIcon.intrinsicWidth / 2f).toInt(),
            (center.y - printerDownIcon.intrinsicHeight / 2f).toInt(),
            (center.x + printerDownIcon.intrinsicWidth / 2f).toInt(),
            (center.y + printerDownIcon.intrinsicHeight / 2f).toInt(),
        )
        printerUpIcon.setBounds(
            (center.x - printerUpIcon.intrinsicWidth / 2f).toInt(),
            (center.y - printerUpIcon.intrinsicHeight / 2f).toInt(),
            (center.x + printerUpIcon.intrinsicWidth / 2f).toInt(),
            (center.y + printerUpIcon.intrinsicHeight / 2f).toInt(),
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // paint gets no colour here, so the dot takes whatever paint holds. On the first frame
        // that is the default black; after that it is the colour drawDots left from bar 35, which
        // is colorInactive unless activeSegment is at least 35.
        canvas.drawCircle(
            center.x.toFloat(),
            center.y.toFloat(),
            dotRadius.toFloat(),
            paint
        )
        drawDots(canvas)
        drawPrinterIcon(canvas)
    }

    private fun drawDots(canvas: Canvas) {
        // reset also clears the anti-alias flag, so it is set again.
        paint.reset()
        paint.flags = Paint.ANTI_ALIAS_FLAG

        // The saved count restores the matrix even if the paired rotations in drawDot do not
        // cancel exactly in floating point.
        val save = canvas.save()
        for (position in 0 until segmentCount) {
            drawDot(canvas, position)
        }

        canvas.restoreToCount(save)
    }

    private fun drawDot(canvas: Canvas, position: Int) {
        // 360 / 36 = 10 degrees per bar. Because this is integer division, segmentCount must
        // divide 360 or the ring leaves a gap.
        val stepSize = 360 / segmentCount
        val angle = stepSize * position
        canvas.rotate(angle.toFloat(), center.x.toFloat(), center.y.toFloat())
        barRect.set(
            center.x - halfBarWidth,
            (center.y - barOffset) - barLength,
            center.x + halfBarWidth,
            (center.y - barOffset).toFloat()
        )

        // Bars up to activeSegment are lit, and the bar equal to it is rebuilt longer from the
        // same inner end, barOffset from the centre.
        if (activeSegment >= position) {
            paint.color = colorActive
            if (activeSegment == position) {
                barRect.set(
                    center.x - halfBarWidth,
                    (center.y - barOffset) - activeBarLength,
                    center.x + halfBarWidth,
                    (center.y - barOffset).toFloat()
                )
            }
        } else {
            paint.color = colorInactive
        }

        canvas.drawRoundRect(barRect, dotRadius.toFloat(), dotRadius.toFloat(), paint)
        // Rotating back keeps each bar's angle absolute rather than cumulative.
        canvas.rotate(0 - angle.toFloat(), center.x.toFloat(), center.y.toFloat())
    }

    private fun drawPrinterIcon(canvas: Canvas) {
        // Alternates every four segments: -1 and 0 to 3 give the up icon, since -1 / 4 is 0, and 4
        // to 7 give the down icon.
        showUpIcon = (activeSegment / 4) % 2 == 0
        if (showUpIcon) {
            printerUpIcon.draw(canvas)
        } else {
            printerDownIcon.draw(canvas)
        }
    }


    fun stopAnimation() {
        activeSegment = -1
        animator?.cancel()
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

}
