/*
 * Draws a circular progress ring: a full grey track with a gradient arc over it, which starts at
 * twelve o'clock and covers a share of the circle set by a 0–100 value. setProgressAnimated clamps
 * the value and either stores it at once or animates currentProgress towards it. The animator
 * redraws on each step. onDraw fits the oval inside the bounds, inset by half the stroke width,
 * then draws the track and calls drawProgress for the arc.
 */
package com.rentetia.moduledevices.weight

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.ui.R.color
import unnamed.DensityUtils2
import kotlin.math.abs

/**
 * 圆环进度条
 */
class SpaceProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle:Int = 0)
    : View(context, attrs, defStyle) {
    private val paint : Paint by lazy { Paint() }
    private val progressPaint : Paint by lazy { Paint() }
    private val rect : RectF by lazy { RectF() }


    private var strokeWidth = DensityUtils2.dp2px( 15f).toFloat()
    private var trackColor = ContextCompat.getColor(context, color.dn_F0F0F0_666666)
    private var currentProgress = 0f
    private var animator : ValueAnimator? = null

    private var progressColor = ContextCompat.getColor(context, color.dn_btn_primary_color)
    private var progressColorEnd = progressColor

    init {
        initProgressPaint()
    }

    private fun drawProgress(canvas: Canvas?){
        // Maps progress to degrees; e.g. 25 gives 90°.
        val sweepAngle = currentProgress / 100f * 360
        val percent = sweepAngle / 360f
        // The middle gradient stop follows the arc end (0.25 for 90°) but is capped at 0.9, so the
        // last stop at 1 stays after it.
        val positions = floatArrayOf(0f, percent.coerceAtMost(0.9f), 1f)
        progressPaint.shader = SweepGradient(width / 2f,height/2f,
            intArrayOf(progressColor, progressColorEnd, progressColor),
            positions)
        // Rotating by −90° moves angle 0 from three o'clock to twelve o'clock, so the arc grows
        // clockwise from the top.
        canvas?.rotate(-90f,width / 2f , height / 2f)
        canvas?.drawArc(rect, 0f, sweepAngle, false, progressPaint)
    }

    private fun initProgressPaint(){
        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth
        progressPaint.strokeCap = Paint.Cap.ROUND
    }

    var progress: Int
        get() = currentProgress.toInt()
        set(progress) {
            setProgressAnimated(progress, false)
        }

    fun setProgressAnimated(progress: Int, isAnim: Boolean) {
        // Values outside 0–100 are clamped before use.
        val newProgress = progress.toFloat().coerceAtLeast(0f).coerceAtMost(100f)
        if (isAnim) {
            // 设置动画要改变的值，输入值是0f-100f的浮点型
            if(animator != null && animator!!.isStarted){
                animator?.cancel()
            }
            animator = ValueAnimator.ofFloat(currentProgress, newProgress)
            // 计算动画时间，100进度对应播放时间为3秒
            animator?.duration = (3000 * (abs((currentProgress - newProgress) / 100f))).toLong()
            animator?.addUpdateListener { animation ->
                (animation.animatedValue as? Float)?.let {
                    currentProgress = it
                    invalidate() //刷新绘制
                }
            }
            animator?.start()
        } else {
            currentProgress = newProgress
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Insetting by half the stroke keeps the whole stroke inside the view bounds.
        rect.top = strokeWidth / 2f
        rect.left = strokeWidth / 2f
        rect.right = width - strokeWidth / 2f
        rect.bottom = height - strokeWidth / 2f

        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = trackColor
        canvas.drawColor(0)
        canvas.drawArc(rect, 0f, 360f, false, paint)

        drawProgress(canvas)
    }
}
