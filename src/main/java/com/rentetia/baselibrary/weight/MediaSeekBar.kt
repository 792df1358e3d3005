/*
 * Custom seek bar that draws a background track, a filled part and a thumb bitmap. It keeps
 * progress as an integer from 0 to max (10000). The init block reads the XML attributes and then
 * builds the paints. onMeasure caches the size that every draw call uses. Dragging moves progress
 * relative to where the finger went down and reports progress/max to an OnSeekListener. While a
 * finger is down, the bar thickens by pressProgressRatio and setProgress is ignored.
 */
package com.rentetia.baselibrary.weight

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.rentetia.baselibrary.R

/**
 * 带button的自定义seekbar
 */
class MediaSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Assigned in initPaints. The three paints copy colour and cap style at that moment, so later
     * changes to progressBgColor, progressColor or progressRound show only if initPaints runs
     * again.
     */
    private lateinit var thumbPaint: Paint

    private lateinit var progressBgPaint: Paint
    var progressBgColor = Color.GRAY
    var progressColor = Color.WHITE
    var progressRound = true
    /**
     * Default thickness in pixels, from the system display density rather than this view's
     * context.
     */
    var progressHeight = dpToPx(4f).toFloat()
    /**
     * Factor applied to progressHeight while touchAction is down or move.
     */
    var pressProgressRatio = 2f

    // 可绘制区域
    var viewWidth = 0
    var viewHeight = 0

    /**
     * Last action passed to onTouchEvent. It drives currentProgressHeight and whether setProgress
     * is honoured.
     */
    private var touchAction = MotionEvent.ACTION_UP

    val progressBounds = Rect()

    private lateinit var progressPaint: Paint

    // 当前进度
    private var progress = 0

    // 进度颜色条高度
    private val currentProgressHeight: Float
        get() = when (touchAction) {
            // 触摸模式下，颜色条按比例加高
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> progressHeight * pressProgressRatio
            else -> progressHeight
        }

    // 进度范围
    @get:Synchronized
    val max = 10000

    // 按钮Bound
    val thumbBounds = Rect()

    // 按钮图标
    var thumb: Drawable? = null

    // 按下时的X坐标
    var downX = 0f

    // 按下时的进度
    var downProgress = 0

    /**
     * Rounds to the nearest pixel. At density 2.75, 4 dp gives 11.0 + 0.5, which truncates to 11.
     */
    fun dpToPx(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }


    /**
     * 绘制按钮
     */
    fun drawThumb(canvas: Canvas?, bitmap: Bitmap?) {
        // The thumb is drawn only when a thumb drawable exists. The slot width is the larger of
        // bar thickness and bitmap width, and the track shrinks by that slot so the thumb stays
        // inside the padding at both ends.
        bitmap?.let {
            // 按钮占位宽度
            val realWidth =
                currentProgressHeight.coerceAtLeast(it.width.toFloat())
            // 进度总宽度
            val progressWidth = viewWidth - paddingStart - paddingEnd - realWidth
            // 按钮X坐标
            val dx = when (progress) {
                // The bitmap is centred on the fill end. With viewWidth 400, no padding and
                // realWidth 20 equal to the bitmap width, progress 5000 gives dx = 0.5 × 380 =
                // 190.
                0 -> paddingStart + (realWidth - it.width) / 2
                else -> paddingStart + (realWidth - it.width) / 2 + progress.toFloat() / max * progressWidth
            }
            // 按钮Y坐标
            val dy = (viewHeight - it.height) / 2f
            canvas?.apply {
                drawBitmap(bitmap, dx, dy, thumbPaint)
            }
        }
    }

    /**
     * 绘制底层进度
     * @param width 按钮宽度
     */
    fun drawProgressBackground(
        canvas: Canvas?,
        width: Float
    ) {
        // 颜色条高度
        val barHeight = currentProgressHeight
        // 按钮占位宽度
        val realWidth = barHeight.coerceAtLeast(width)
        // 进度总宽度
        val progressWidth = viewWidth - paddingStart - paddingEnd - realWidth
        // 进度Y坐标
        val dy = viewHeight / 2f
        // 进度起始X坐标
        val startX = paddingStart + realWidth / 2
        // 进度结束X坐标
        val stopX = startX + progressWidth

        // Stroke width is set on every draw because thickness changes with touch. A round cap
        // extends half the stroke past each end, and starting at half the slot width (at least
        // half the stroke) keeps that cap inside the padding.
        progressBgPaint.strokeWidth = barHeight
        canvas?.drawLine(
            startX,
            dy,
            stopX,
            dy,
            progressBgPaint
        )
    }

    /**
     * 绘制进度
     * @param width 按钮宽度
     */
    fun drawProgress(
        canvas: Canvas?,
        width: Float
    ) {
        // Same geometry as the background track, but the end point is scaled by progress/max. With
        // viewWidth 400, no padding and a 20 px thumb, startX is 10 and progress 2500 gives stopX
        // 10 + 0.25 × 380 = 105.
        val barHeight = currentProgressHeight
        val realWidth =
            barHeight.coerceAtLeast(width)
        val progressWidth = viewWidth - paddingStart - paddingEnd - realWidth
        val dy = viewHeight / 2f
        val startX = paddingStart + realWidth / 2
        val stopX =
            startX + progress.toFloat() / max * progressWidth

        progressPaint.strokeWidth = barHeight
        canvas?.drawLine(
            startX,
            dy,
            stopX,
            dy,
            progressPaint
        )
    }

    /**
     * 将Drawable转换为Bitmap
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Uses the drawable's intrinsic size. Bitmap.createBitmap rejects sizes of 0 or below, so
        // the thumb needs a positive intrinsic width and height.
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        // Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones use the smaller RGB_565.
        val config = if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888
        else Bitmap.Config.RGB_565
        val bitmap = Bitmap.createBitmap(w, h, config)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 初始化画笔
     */
    fun initPaints() {
        thumbPaint = Paint().apply {
            isAntiAlias=true;
        }

        progressBgPaint = Paint().apply {
            style = Paint.Style.FILL
            // The round cap is applied only when progressRound is set; otherwise the paint keeps
            // its default butt cap.
            if (progressRound)
            // 圆形样式
                strokeCap = Paint.Cap.ROUND
            color = progressBgColor
        }
        progressPaint = Paint().apply {
            style = Paint.Style.FILL
            if (progressRound)
                strokeCap = Paint.Cap.ROUND
            color = progressColor
        }
    }

    /**
     * 手势操作
     *
     * @param x 水平坐标
     */
    private fun updateProgressFromX(x: Float) {
        //1.首先判断滑动方向 若x>downX为向右滑动，若x<downX则向左滑动
        val progressChanged = if (x > downX) {
            // Both branches reduce to downProgress + max × (x − downX) / (viewWidth − padding).
            // With a 400 px inner width, a 40 px drag right from 5000 gives 6000. The Float result
            // truncates toward zero and is then clamped to 0..max.
            downProgress - ((max * (downX - x)) / (viewWidth - paddingStart - paddingEnd)).toInt()
        } else {
            downProgress + ((max * (x - downX)) / (viewWidth - paddingStart - paddingEnd)).toInt()
        }
        //限制进度范围0~max
        progress = max.coerceAtMost(0.coerceAtLeast(progressChanged))
    }

    /**
     * The thumb bitmap is rebuilt on every draw from the current drawableState, so pressed or
     * selected states (isSelected is set during touch) show up. Layers go track, then fill, then
     * thumb on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = thumb?.let {
            it.setState(drawableState)
            drawableToBitmap(it)
        }
        drawProgressBackground(canvas, bitmap?.width?.toFloat() ?: 0f)
        // At progress 0 the fill is skipped, so a round cap does not leave a dot at the start.
        if (progress > 0)
            drawProgress(canvas, bitmap?.width?.toFloat() ?: 0f)
        drawThumb(canvas, bitmap)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Cached for the draw methods, which read these fields rather than width or height.
        viewWidth = measuredWidth
        viewHeight = measuredHeight
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Stored first so that invalidate and any setProgress call during the gesture see the new
        // state.
        touchAction = event.action
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Reports the fraction before the drag, and records the anchor x and progress that
                // updateProgressFromX measures from.
                onSeekListener?.onSeekStart(progress.toFloat() / max)
                isSelected = true
                downX = event.x
                downProgress = progress
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                // The listener receives the value from before this move is applied.
                onSeekListener?.onSeekChanged(progress.toFloat() / max)
                isSelected = true
                updateProgressFromX(event.x)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onSeekListener?.onSeekEnd(progress.toFloat() / max)
                isSelected = false
                invalidate()
            }
        }
        // Always true, so the view receives the whole gesture after the down event.
        return true
    }

    // 进度事件监听
    private var onSeekListener: OnSeekListener? = null

    /**
     * 进度事件监听
     */
    interface OnSeekListener {
        fun onSeekStart(progress: Float)
        fun onSeekEnd(progress: Float)
        fun onSeekChanged(progress: Float)
    }

    fun setOnSeekListener(seekListener: OnSeekListener) {
        this.onSeekListener = seekListener
    }

    /**
     * 设置进度
     *
     * @param progress 0~1
     */
    @Synchronized
    fun setProgress(progress: Float) {
        // While a finger is down, external updates are dropped so they don't pull the bar away
        // from the drag. No clamping happens here: 0.25 becomes 2500, and callers keep the input
        // within 0..1.
        when (touchAction) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> return
            else -> {
                this.progress = (max * progress).toInt()
                invalidate()
            }
        }
    }


    init {
        // Each attribute falls back to the property's current default, except pressProgressRatio,
        // which falls back to a literal 2.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediaSeekBar, defStyleAttr, 0)
        typedArray.apply {
            progressBgColor = getColor(R.styleable.MediaSeekBar_progressBgColor, progressBgColor)
            progressColor = getColor(R.styleable.MediaSeekBar_progressColor, progressColor)
            progressRound = getBoolean(R.styleable.MediaSeekBar_progressRound, progressRound)
            progressHeight = getDimension(R.styleable.MediaSeekBar_progressHeight, progressHeight)
            pressProgressRatio = getFloat(R.styleable.MediaSeekBar_pressProgressRatio, 2f)
            thumb = getDrawable(R.styleable.MediaSeekBar_thumb)
            recycle()
        }
        // Must follow attribute reading so the paints take the XML colours and cap style.
        initPaints()
    }
}
