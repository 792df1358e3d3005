/*
 * Draws a connection indicator made of a small centre dot, a ring of 36 rounded bars and a printer
 * icon in the middle. activeSegment drives the whole picture: it decides which bars are lit, which
 * single bar is lengthened and which of the two icons shows. onMeasure must run before drawing,
 * because it sets center and the icon bounds that onDraw uses. stopAnimation puts activeSegment
 * back to -1 and cancels any animator, and detaching from the window calls it.
 */
package com.rentetia.moduledevices.weight

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import unnamed.DensityUtils
import com.rentetia.moduledevices.R as DevicesR
import androidx.core.content.ContextCompat

/**
 * 连接打印机背景自定义view
 */
class ConnectPrinterBgView : View {
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var animator: ValueAnimator? = null
    private val segmentCount: Int = 36 //分成36段

    private var center = Point(0, 0)

    /**
     * Bars at positions 0 through this value take colorActive, and the bar at exactly this value
     * is drawn longer; for example 5 lights bars 0 to 5 and lengthens bar 5.
     */
    private var activeSegment = -1 //当前填充到了第几段 -1 表示无填充

    private var showUpIcon = true //显示向上的图标

    private var dotRadius = DensityUtils.dp2px(3F)
    private var barLength = DensityUtils.dp2px(17F).toFloat()
    private var activeBarLength = DensityUtils.dp2px(27F).toFloat()
    private val halfBarWidth = dotRadius / 2f
    /**
     * Property initialisers run after the View super constructor, so context is already available
     * here.
     */
    private var colorAccentOne = ContextCompat.getColor(context, DevicesR.color.c1987ea)
    private var colorAccentTwo = ContextCompat.getColor(context, DevicesR.color.cff4754)

    private var colorInactive = ContextCompat.getColor(context, DevicesR.color.m_devices_c_30_white)

    private var colorActive = ContextCompat.getColor(context, DevicesR.color.white)
    /**
     * Distance from the centre to the inner end of every bar; barLength and activeBarLength both
     * extend outward from it.
     */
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
    private var gradientRadius = DensityUtils.dp2px(150f)
    private var mediumSize = DensityUtils.dp2px(200f)
    private var largeSize = DensityUtils.dp2px(260f)
    private var gradientColorStart = ContextCompat.getColor(context, DevicesR.color.m_devices_c0078dc)
    private var gradientColorMid = ContextCompat.getColor(context, DevicesR.color.m_devices_c141d3868)
    private var gradientColorEnd = ContextCompat.getColor(context, DevicesR.color.m_devices_c141e00ff)

    private var glowShaderOne =
            RadialGradient(
                    center.x.toFloat(), center.y.toFloat(), gradientRadius.toFloat(),
                    gradientColorEnd,
                    gradientColorMid, Shader.TileMode.CLAMP
            )

    private var glowShaderTwo =
            RadialGradient(
                    center.x.toFloat(), center.y.toFloat(), gradientRadius.toFloat(),
                    gradientColorEnd,
                    gradientColorMid, Shader.TileMode.CLAMP
            )

    private var glowShaderThree =
            RadialGradient(
                    center.x.toFloat(), center.y.toFloat(), gradientRadius.toFloat(),
                    gradientColorEnd,
                    gradientColorMid, Shader.TileMode.CLAMP
            )

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // Integer halving, so a 301 x 300 view gives center (150, 150); updateDrawableBounds must
        // follow because the icons are positioned only here, not in onDraw.
        center.set(viewWidth / 2, viewHeight / 2)

        updateDrawableBounds()
    }

    /**
     * Centres each icon at its intrinsic size: a 41 px wide icon at center.x 150 gets left (150 -
     * 20.5).toInt() = 129 and right 170, keeping the 41 px width.
     */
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

    /**
     * This circle uses paint before drawDots resets it, so its colour is set here on every frame.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = colorActive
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
        // reset also clears the anti-alias flag, so it is set again on the next line.
        paint.reset()
        paint.flags = Paint.ANTI_ALIAS_FLAG

        // drawDot undoes each rotation itself; restoring to the saved count still returns the
        // canvas matrix to its state before the loop.
        val save = canvas.save()
        for (position in 0 until segmentCount) {
            drawDot(canvas, position)
        }

        canvas.restoreToCount(save)
    }

    private fun drawDot(canvas: Canvas, position: Int) {
        // 360 / 36 = 10 degrees per bar. Because this is integer division, segmentCount must
        // divide 360 evenly or the ring leaves a gap: 7 segments would give 51 degrees and cover
        // only 357.
        val stepSize = 360 / segmentCount
        val angle = stepSize * position
        // Rotating about the centre lets every bar be laid out as if it pointed straight up; bar
        // 9, for example, is turned 90 degrees.
        canvas.rotate(angle.toFloat(), center.x.toFloat(), center.y.toFloat())
        barRect.set(
                center.x - halfBarWidth,
                (center.y - barOffset) - barLength,
                center.x + halfBarWidth,
                (center.y - barOffset).toFloat()
        )

        // Every bar up to activeSegment is lit, and only the bar equal to it is rebuilt with
        // activeBarLength, keeping the same inner end.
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
        // Undoing the rotation keeps each angle absolute rather than added to the previous bar's
        // angle.
        canvas.rotate(0 - angle.toFloat(), center.x.toFloat(), center.y.toFloat())
    }

    private fun drawPrinterIcon(canvas: Canvas) {
        // The icon flips every four segments. -1 / 4 is 0 in Kotlin, so with no fill and for 0 to
        // 3 the up icon shows, for 4 to 7 the down one, and for 8 to 11 the up one again.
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
