/*
 * Draws a gauge dial in layers: a background image stretched to the view, a fixed 230-degree track
 * arc starting at 155 degrees, a gradient progress arc over the same start, a triangular gradient
 * pointer rotated to the current progress, a 35dp centre icon, and 66 tick marks on top. Callers
 * pass a value in [startValue, endValue] to setProgressAnimated, which maps it to progress in [0,
 * 100] and either jumps there or runs a ValueAnimator. Each progress change invalidates the view
 * and notifies the listener. Attributes and bitmaps load once in init, and onMeasure stores the
 * size and centre that every draw step reads.
 */
package com.rentetia.moduledevices.weight

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.moduledevices.R
import kotlin.math.abs

class SpeedDialPlateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    // 中心图标
    private var centerBitmap: Bitmap? = null

    // 背景图片
    private var backgroundBitmap: Bitmap? = null

    // 直径
    private var diameter = 0

    // 线的宽度
    private var strokeWidth = 0f

    // 起始颜色
    private var startColor = 0

    // 结束颜色
    private var endColor = 0

    // 当前进度 [0, maxProgress]
    private var progress = 0f

    // 最大进度
    private val maxProgress = 100f

    // 开始角度 默认155 , 向右旋转155度
    private val startAngle = 155f

    // 角度范围 默认230 , 从155度旋转到 (155+230)%360=25度的角度
    private val sweepAngle = 230f

    // 起始值
    private var startValue = 0f

    // 结束值
    private var endValue = 100f

    // 宽度
    private var viewWidth = 0

    // 高度
    private var viewHeight = 0
    /**
     * Shared by drawTrack, drawProgressArc and drawTicks; each resets it before configuring, so
     * the shader and xfermode set for the progress arc do not carry over into the ticks or the
     * next frame's track.
     */
    private var arcPaint: Paint? = null
    private var bitmapPaint: Paint? = null

    private var centerX = 0f
    private var centerY = 0f
    var listener: ProgressListener? = null

    // 指针动画
    private var animator: ValueAnimator? = null
    /**
     * Duration of a full 0-to-100 sweep; animateProgress scales it by the distance travelled.
     */
    private var animDuration: Long = 2000

    private val pointerPaint: Paint = Paint()
    /**
     * Computed at construction through dpToPx, so these sizes follow the system display density.
     */
    private val pointerLength: Int = dpToPx(44f)
    private val pointerHalfWidth: Int = dpToPx(10f)
    /**
     * Left x of the pointer tip; set together with the pointer shader on the first draw only.
     */
    private var pointerX = 0f
    private val pointerPath = Path()

    /**
     * Dimensions default to 0, and endValue defaults to maxProgress, so with default attributes a
     * value maps one-to-one onto progress.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.m_devices_SpeedDialPlateView
        )
        diameter = typedArray.getDimension(
            R.styleable.m_devices_SpeedDialPlateView_m_devices_diameter, 0f
        ).toInt()
        strokeWidth = typedArray.getDimension(
            R.styleable.m_devices_SpeedDialPlateView_m_devices_strokeWidth,
            0f
        )
        startColor = typedArray.getColor(
            R.styleable.m_devices_SpeedDialPlateView_m_devices_startColor,
            -0x333334
        )
        endColor = typedArray.getColor(
            R.styleable.m_devices_SpeedDialPlateView_m_devices_endColor,
            -0x333334
        )

        //初始化值
        startValue = typedArray.getFloat(
            R.styleable.m_devices_SpeedDialPlateView_m_devices_startValue,
            0f
        )
        endValue = typedArray.getFloat(
            R.styleable.m_devices_SpeedDialPlateView_m_devices_endValue,
            maxProgress
        )
        // Every attribute is read before this point; the TypedArray must not be used after
        // recycling.
        typedArray.recycle()
        centerBitmap = BitmapFactory.decodeResource(
            context.resources,
            R.mipmap.m_devices_icon_speed_dial_plate_center
        )
        backgroundBitmap = BitmapFactory.decodeResource(
            context.resources,
            R.mipmap.m_devices_speed_dial_plate_bg
        )
        bitmapPaint = Paint().also {
            it.isAntiAlias = true
        }
        arcPaint = Paint()
         // Reset first so the configuration below starts from default Paint settings.
         pointerPaint.reset()
        pointerPaint.isAntiAlias = true
        pointerPaint.strokeWidth = dpToPx(2f).toFloat()
        pointerPaint.style = Paint.Style.FILL
    }

    /**
     * 根据屏幕分辨率将dp转化为px值
     */
     fun dpToPx(dpValue: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 44dp at density 2.75
        // gives 121.0 + 0.5 = 121.5, which becomes 121.
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        // The specs are rebuilt from the same mode and size, so super measures exactly as if it
        // had received the originals.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(sizeWidth, modeWidth),
            MeasureSpec.makeMeasureSpec(sizeHeight, modeHeight)
        )
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // The centre is used as the pivot for the gradients and the pointer shader.
        centerX = viewWidth / 2f
        centerY = viewHeight / 2f
    }

    /**
     * 把对应的值转换为进度
     */
    private fun valueToProgress(currentValue: Float): Float {
        // Clamps to the range and then maps linearly, e.g. startValue 0 and endValue 200: value 50
        // gives 25, and 250 is clamped to 200, giving 100.
        var currentValue = currentValue
        if (currentValue < startValue) {
            currentValue = startValue
        } else if (currentValue > endValue) {
            currentValue = endValue
        }
        return (currentValue - startValue) / (endValue - startValue) * maxProgress
    }

    /**
     * 把进度转换为对应的值
     */
    private fun progressToValue(progress: Float): Float {
        // Linear inverse of valueToProgress without clamping, e.g. progress 25 in a 0..200 range
        // gives 50.
        return startValue + (endValue - startValue) * progress / maxProgress
    }

    /**
     * 设置进度
     *
     * @param value 当前设置的值
     */
    fun setProgressAnimated(value: Float, isAnim: Boolean) {
       val progress = valueToProgress(value)

       // Animates only when the jump exceeds 3 progress units and animation is requested, e.g. 10
       // to 50 animates while 10 to 12 jumps directly.
       if (abs(progress - this.progress) > 3 && isAnim) {
           animateProgress(this.progress, progress)
       } else {
           animator?.cancel()
           // Returning after the cancel means an unchanged progress neither redraws nor notifies
           // the listener.
           if (this.progress == progress) return
           this.progress = progress
           invalidate()
           // The listener receives the value exactly as passed, while progress holds the clamped
           // mapping.
           listener?.onProgressChanged(this.progress, value)
       }
    }

    /**
     * 设置进度
     *
     * @param progress 当前设置的进度 [0, maxProgress]，超出范围时绘制取边界值
     */
    fun setProgress(progress: Float) {
        // Only the stored progress is clamped; the listener below receives the argument as given.
        var clamped = progress
        if (progress < 0) {
            clamped = 0f
        } else if (progress > this.maxProgress) {
            clamped = this.maxProgress
        }
        this.progress = clamped
        invalidate()
        listener?.onProgressChanged(progress, progressToValue(progress))
    }

    /**
     * 设置进度，并设置滚动动画
     */
    fun animateProgress(oldProgress: Float, newProgress: Float) {
        // Cancelling a running ValueAnimator also fires its onAnimationEnd, which snaps progress
        // to that animation's target before this new animator is created.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(oldProgress, newProgress).also {
            it.addUpdateListener { animation ->
                progress = animation.animatedValue as Float
                invalidate()
                listener?.onProgressChanged(progress, progressToValue(progress))
            }
        }
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Sets the exact target so the final state does not depend on the last animation
            // frame.
            override fun onAnimationEnd(animation: Animator) {
                progress = newProgress
                invalidate()
                listener?.onProgressChanged(progress, progressToValue(progress))
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Proportional to the distance, e.g. 20 to 70 gives 2000 * 50 / 100 = 1000 ms.
        animator?.duration = (animDuration * Math.abs(newProgress - oldProgress) / maxProgress).toLong()
        animator?.start()
    }

    /**
     * Later calls paint over earlier ones, so the ticks end up above the pointer and the icon.
     */
    override fun onDraw(canvas: Canvas) {
        // 绘制背景图片
        drawBackground(canvas)
        // 绘制轨道
        drawTrack(canvas)
        // 绘制进度
        drawProgressArc(canvas)
        // 绘制指针
        drawPointer(canvas)
        drawCenterIcon(canvas)
       drawTicks(canvas)
    }

    /**
     * 绘制背景图片
     */
    private fun drawBackground(canvas: Canvas?) {
         // The bitmap is rescaled on every frame and stretched to the full view size without
         // keeping its aspect ratio.
         backgroundBitmap?.let {
             scaleBitmap(
                 it,
                 viewWidth,
                 viewHeight
             )?.let { bitmap ->
                 canvas?.drawBitmap(
                     bitmap, 0f, 0f, bitmapPaint
                 )
             }
        }
    }

    /**
     * 绘制中心 icon
     */
    private fun drawCenterIcon(canvas: Canvas?) {
        centerBitmap?.let {

            // Scaled to a 35dp square and centred in the view.
            scaleBitmap(
              it,
              dpToPx(35f),
              dpToPx(35f)
            )?.let { bitmap ->
                canvas?.drawBitmap(bitmap,(viewWidth - bitmap.width) / 2f,
                    (viewHeight - bitmap.height) / 2f, bitmapPaint)
            }
        }
    }

    /**
     * 绘制表盘刻度
     */
    private fun drawTicks(canvas: Canvas?) {

        val dashWidth = dpToPx(1f).toFloat() // 线宽1dp
          arcPaint?.reset()
         arcPaint?.run {
             color = ContextCompat.getColor(context, com.rentetia.ui.R.color.dn_E1E0E0_77797E)
             strokeWidth = dashWidth
         }


        // Each tick is drawn on a horizontal line left of the centre, which points at 180 degrees,
        // so rotating by startAngle - 180 = -25 aims index 0 at 155 degrees and index 65 at 205 -
        // 180 + 180 = 25 degrees.
        val orgAngle = startAngle - 180
        val ticks = 65 // 共66条刻度，65个间隔

        // 起点左边
        val x = (viewWidth-diameter)/2f + dpToPx(7f)

        // 垂直方向中点，减去半个线宽
        val y = (viewHeight / 2f - dashWidth /2)

         // Indices 0 to 65 inclusive draw 66 ticks, and every fifth one (14 in all, 0 to 65) is
         // 5dp long instead of 3dp.
         for (index in 0..ticks) {
             // Example: index 13 gives -25 + 230 * 13 / 65 = 21 degrees.
             val angle = orgAngle + sweepAngle * index / ticks

             canvas?.save()

             // 旋转角度并绘制
             canvas?.rotate(angle, viewWidth/2f, viewHeight/2f)
             val length = dpToPx(if (index % 5 == 0) 5f else 3f)
             canvas?.drawLine(x, y, x+ length, y, arcPaint!!)

             canvas?.restore()
         }
    }

    /**
     * 绘制指针
     */
    private fun drawPointer(canvas: Canvas?) {
        // The gradient runs from the tip to the centre and is built once, using the view size at
        // the first draw.
        if (pointerPaint.shader == null) {
            pointerX = viewWidth / 2f - pointerLength
            val colors = intArrayOf(startColor, endColor)
            val positions = floatArrayOf(0f, 1f)
            val linearGradient = LinearGradient(
                pointerX, centerY,
                centerX, centerY, colors, positions, Shader.TileMode.CLAMP
            )
            pointerPaint.shader = linearGradient
        }
        // pointerHalfWidth / 2 is integer division, e.g. 30 px gives 15. The triangle has its tip
        // at pointerX and a base pointerHalfWidth tall at the view centre.
        val y = viewHeight / 2f - pointerHalfWidth / 2
        pointerPath.reset()
        pointerPath.moveTo(pointerX, viewHeight / 2f)
        pointerPath.lineTo(pointerX + pointerLength, y)
        pointerPath.lineTo(pointerX + pointerLength, y + pointerHalfWidth)
        pointerPath.close()

        val orgAngle = startAngle - 180
        // Progress 0 gives -25 degrees (tip toward 155 degrees), 50 gives 90 (tip straight up) and
        // 100 gives 205 (tip toward 25 degrees).
        val angle = orgAngle + sweepAngle * progress / maxProgress

        canvas?.save()
        canvas?.rotate(angle, viewWidth / 2f, viewHeight / 2f)
        canvas?.drawPath(pointerPath, pointerPaint)
        canvas?.restore()
    }

    /**
     * 绘制进度
     */
    private fun drawProgressArc(canvas: Canvas?) {

        arcPaint?.reset()

        // 设置画笔
        arcPaint?.run {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.m_devices_print_main_page_speed_plate)
            strokeWidth = this@SpeedDialPlateView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            // SRC_ATOP paints the arc only over pixels that are already drawn, such as the track
            // and the background.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        }
        val left = (viewWidth - diameter) / 2f
        val top = (viewHeight - diameter) / 2f

        val rectF = RectF(left, top, left + diameter, top + diameter)
        // Example: progress 50 gives 230 * 50 / 100 = 115 degrees.
        val progressAngle = sweepAngle * progress / maxProgress

        // 色彩渐变
        val linearGradient: Shader = SweepGradient(
            centerX, centerY, intArrayOf(startColor, endColor, startColor),
            floatArrayOf(0f, progressAngle / 360, 0.9f)
        )
        arcPaint?.shader = linearGradient
        canvas?.save()
        canvas?.rotate(startAngle, viewWidth / 2f, viewHeight / 2f)
        // Starting at 0 in the rotated frame equals starting at startAngle on screen.
        canvas?.drawArc(rectF, 0f, progressAngle, false, arcPaint!!)
        canvas?.restore()
    }

    /**
     * 绘制轨道
     */
    private fun drawTrack(canvas: Canvas?) {

        /* 绘制背景 Track  */
        arcPaint?.reset()

        // 设置画笔
         arcPaint?.run {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.m_devices_print_main_page_speed_plate)
            strokeWidth = this@SpeedDialPlateView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
        }
        val left = (viewWidth - diameter) / 2f
        val top = (viewHeight - diameter) / 2f
        val rectF = RectF(left, top, left + diameter, top + diameter)
        // The track is drawn unrotated from 155 degrees through 230 degrees, ending at 25 degrees.
        canvas?.drawArc(rectF, startAngle, sweepAngle, false, arcPaint!!)

    }

    /**
     * Scales each axis independently so the result is newWidth by newHeight, with filtering on; a
     * null origin gives null.
     */
    fun scaleBitmap(origin: Bitmap?, newWidth: Int, newHeight: Int): Bitmap? {
        if (origin == null) {
            return null
        }
        val height = origin.height
        val width = origin.width
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight) // 使用后乘
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true)
    }

    /**
     * Runs after the property initializers above it, so pointerPaint and pointerPath already exist
     * when initAttributes configures them.
     */
    init {
        initAttributes(context, attrs)
    }

    /**
     * 进度变化回调
     */
    interface ProgressListener {
        fun onProgressChanged(currentProgress: Float, currentValue: Float)
    }
}
