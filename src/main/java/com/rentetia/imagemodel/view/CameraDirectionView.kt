/*
 * Draws a round dial for pageCount steps. It shows an image clipped to a circle, or a dark filled
 * disc when no image is set, then a white ring, one tick per step, arcs over the steps flagged
 * true in dataList, the current page or a done icon in the centre, and a north marker that rotates
 * with the heading. onMeasure and updateSelection set radius and arcRect from the view width. The
 * setters only store state, and some call invalidate. onDraw rebuilds every layer from these
 * fields on each frame.
 */
package com.rentetia.imagemodel.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.ui.R
import unnamed.DensityUtils
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class CameraDirectionView : View {

    //view 是否要清除上一帧
    private var clearFlag = false
    /**
     * Uses the CLEAR transfer mode, so drawing with this paint wipes every pixel of the canvas
     * back to transparent.
     */
    private lateinit var clearPaint: Paint
    private lateinit var arrowPaint: Paint
    private lateinit var bgPaint: Paint
    private lateinit var circlePaint: Paint
    private lateinit var arcRect: RectF
    private lateinit var circlePath: Path
    private lateinit var arcPaint: Paint
    private lateinit var progressPaint: Paint

    // 指南针位图
    private lateinit var northBitmap: Bitmap
    private lateinit var northSourceBitmap: Bitmap
    /**
     * Width-to-height ratio of the scaled north marker: a 72 px tall marker comes out 48 px wide.
     */
    private val bitmapScale = 2f / 3f

    /**
     * Tick index derived from angle in getRealCircleAngle. drawTicks highlights the tick at
     * pageCount minus this value.
     */
    private var currentIndex = 0
    private var angle = 0f

    // arc中间放当前页数
    private var currentPage = 0
    private var centerY = 0f
    /**
     * Every angle step below is 360 / pageCount in integer division, so it must be non-zero. With
     * 24 the step is 15 degrees. With 7 it rounds down to 51, and the ticks then cover only 357
     * degrees.
     */
    var pageCount = 24

    //刻度值的文本集合
    private val angleLabels = ArrayList<String>()
    private lateinit var textPaint: Paint

    //圆弧宽度
    private var strokeWidth = 0

    private var viewWidth = 0

    //大小圆弧半径
    private var radius = 0f
    private var centerX = 0f


    //是否选中
    private var selected = false

    //刻度线的长度
    private val hourTickLength = DensityUtils.dpToPx(7f)
    private val minuteTickLength = DensityUtils.dpToPx(4f)

    //刻度线画笔
    private lateinit var minutePaint: Paint
    private lateinit var hourPaint: Paint

    private val textSpacing = DensityUtils.dpToPx(2f)

    private var largeMode = false

    //被显示的bitmap
    private var progressBitmap: Bitmap? = null

    //图片的最原始的方向是贴着弧显示的，但是上下会出现一点多余的图片，上下切掉这一部分的高度
    private var bitmapOffset = 0

    //圆弧半径占视图宽度的比例
    private val smallArc get() = if (!largeMode) 0.26f else 0.28f
    /**
     * Radius as a fraction of the view width: the small ring when unselected, the big one when
     * selected. setLargeMode alone does not recompute arcRect, so a new fraction only takes effect
     * at the next onMeasure or updateSelection.
     */
    private val bigArc get() = if (!largeMode) 0.32f else 0.33f

    //外部设置的数据
    private var dataList: ArrayList<Boolean>? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so every paint and bitmap is ready before the first
     * measure or draw.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaints()
    }


    companion object {
        /**
         * Ring and progress stroke width while selected. updateSelection swaps it with the
         * unselected width.
         */
        private fun defaultSelectPadding(): Float {
            //选中时候的圆弧宽度
            return DensityUtils.dpToPx(4f).toFloat()
        }

        private fun defaultUnselectPadding(): Float {
            //未选中时候的圆弧宽度
            return DensityUtils.dpToPx(2.5f).toFloat()
        }
    }

    private val selectPaddingLazy = lazy {
        defaultSelectPadding()
    }
    private val selectPadding by selectPaddingLazy
    private val unselectPaddingLazy = lazy {
        defaultUnselectPadding()
    }
    private val unselectPadding by unselectPaddingLazy

    /**
     * Must run before any draw or setter, because the lateinit paints and bitmaps are read without
     * checks.
     */
    fun initPaints() {
        strokeWidth = DensityUtils.dpToPx(4f)
        clearPaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        arrowPaint = Paint()
        bgPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.c_30_black)
        }
        arcRect = RectF()

        northBitmap = BitmapFactory.decodeResource(
            resources,
            com.rentetia.imagemodel.R.mipmap.m_imagemodel_north
        )
        // Unscaled copy kept so that each onMeasure scales from the source rather than from an
        // already shrunk bitmap.
        northSourceBitmap = northBitmap

        doneBitmap = BitmapFactory.decodeResource(
            resources,
            com.rentetia.imagemodel.R.mipmap.m_imagemodel_image_done
        )

        initProgressPaint()
        initArcPaint()
        initHourPaint()
        initMinutePaint()
        initTextPaint()
        initCirclePaint()
    }

    fun initProgressPaint() {
        progressPaint = Paint().apply {
            isAntiAlias = true
        }
        progressPaint.color =
            ContextCompat.getColor(context, com.rentetia.imagemodel.R.color.m_imagemodle_1AFFF2)
        progressPaint.strokeWidth = strokeWidth.toFloat()
        progressPaint.isDither = true
        progressPaint.strokeJoin = Paint.Join.ROUND
        progressPaint.style = Paint.Style.STROKE
        // Rounds path corners by 5 px. For a single drawArc this mainly smooths the stroke joins.
        progressPaint.pathEffect = CornerPathEffect(5f)
    }

    fun initArcPaint() {
        arcPaint = Paint().apply {
            isAntiAlias = true
        }
        arcPaint.style = Paint.Style.STROKE
        arcPaint.isDither = true
        arcPaint.strokeJoin = Paint.Join.ROUND
        arcPaint.strokeCap = Paint.Cap.ROUND
        arcPaint.strokeWidth = strokeWidth.toFloat()
        arcPaint.color = ContextCompat.getColor(context, R.color.white)
    }

    fun initCirclePaint() {
        circlePaint = Paint().apply {
            isAntiAlias = true
        }
        circlePaint.color = ContextCompat.getColor(context, R.color.c_50_black)
        circlePaint.style = Paint.Style.FILL
    }

    @SuppressLint("DrawAllocation")
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        // The centre uses the width for both axes, so the dial is laid out as a width-by-width
        // square starting at the top left.
        centerX = viewWidth * 0.5f
        centerY = viewWidth * 0.5f
        //以当前选中状态对应的圆弧比例乘以宽度作为半径
        setArcRect((if (selected) bigArc else smallArc) * viewWidth)

        if (viewWidth != 0) {
            // 缩放指北针图片，宽度为高度的2/3
            val scaledHeight = ((viewWidth * 0.5 - smallArc * viewWidth) * 0.75f).toInt()
            northBitmap = Bitmap.createScaledBitmap(
                northSourceBitmap,
                (scaledHeight * bitmapScale).toInt(),
                scaledHeight,
                true
            )
            bitmapWidth = northBitmap.width
            bitmapHeight = northBitmap.height
        }
    }

    private lateinit var doneBitmap: Bitmap

    public override fun onDraw(canvas: Canvas) {
        // One-shot wipe: setClear(true) requests it, and the flag is reset here so only the next
        // frame is cleared.
        if (clearFlag) {
            canvas.drawPaint(clearPaint)
            clearFlag = false
        }
        progressBitmap?.let {
            arrowPaint.color = Color.BLACK
            arrowPaint.isAntiAlias = true
            canvas.save()
            // The clip keeps the rectangular image inside the circle of the current radius. save
            // and restore drop the clip before the ring is drawn.
            canvas.clipPath(getPath())
            val interval = arcRect.left
            // Shifts the image up by half its extra height so its vertical centre sits on centerY.
            // See setBitmap.
            val topBorder = arcRect.top - bitmapOffset
            canvas.drawBitmap(it, interval, topBorder, arrowPaint)
            canvas.restore()
        } ?: run {
            canvas.drawCircle(centerX, centerY, radius, circlePaint)
        }

        // Full 360-degree ring drawn over the background, at the selected or unselected stroke
        // width.
        canvas.drawArc(arcRect, 0f, 360f, true, arcPaint)
        if (!largeMode) {
            drawTicks(canvas)
            drawProgressArcs(canvas)
        }

        // Shows the done icon once the page count is reached, except in large mode, which always
        // shows the number.
        if (currentPage == pageCount && !largeMode) {
            drawDoneIcon(canvas)
        } else {
            drawPageIndex(canvas)
        }


        // The marker is drawn last so it stays on top. Its top sits at viewWidth minus its height,
        // at the bottom edge, and rotating the canvas by angle around the centre swings it around
        // the dial.
        if (selected && !largeMode) {
            // 保存画布的当前状态
            canvas.save()
            // 绕指定位置旋转画布
            canvas.rotate(angle, centerX, centerY)
            // 计算绘制位图的左侧坐标，使其水平居中
            val bitmapLeft = centerX - (bitmapWidth * 0.5f)
            // 计算绘制位图的顶部坐标，使其位于底部附近
            val bitmapTop = (viewWidth - bitmapHeight).toFloat()
            // 将位图绘制到旋转后的画布上
            canvas.drawBitmap(northBitmap, bitmapLeft, bitmapTop, arrowPaint)
            canvas.restore()
        }
    }

    private var bitmapWidth = 0
    private var bitmapHeight = 0

    /**
     * A new circle path is built on every draw from the current centre and radius. It is also
     * stored in circlePath.
     */
    private fun getPath(): Path = Path().apply {
        addCircle(centerX, centerY, radius, Path.Direction.CW)
        circlePath = this
    }

    /**
     * The ring, ticks, arcs and clip all read radius and arcRect, so every change in size goes
     * through here.
     */
    private fun setArcRect(radius: Float) {
        this.radius = radius
        arcRect.left = centerX - this.radius
        arcRect.top = centerY - this.radius
        arcRect.right = centerX + this.radius
        arcRect.bottom = centerY + this.radius
    }

    fun initHourPaint() {
        hourPaint = Paint().apply {
            isAntiAlias = true
        }
        hourPaint.isDither = true
        hourPaint.strokeJoin = Paint.Join.ROUND
        hourPaint.strokeCap = Paint.Cap.ROUND
        hourPaint.strokeWidth = DensityUtils.dpToPx(3f).toFloat()
        hourPaint.color = ContextCompat.getColor(context, R.color.white)
    }

    fun initMinutePaint() {
        minutePaint = Paint().apply {
            isAntiAlias = true
        }
        minutePaint.isDither = true
        minutePaint.strokeJoin = Paint.Join.ROUND
        minutePaint.strokeCap = Paint.Cap.ROUND
        minutePaint.strokeWidth = DensityUtils.dpToPx(2f).toFloat()
        minutePaint.color = ContextCompat.getColor(context, R.color.c_60_white)
    }

    fun initTextPaint() {
        angleLabels.add("180°")
        angleLabels.add("270°")
        angleLabels.add("0°")
        angleLabels.add("90°")
        textPaint = Paint().apply {
            isAntiAlias = true
        }
        textPaint.color = ContextCompat.getColor(context, R.color.white)
        textPaint.textSize = DensityUtils.dpToPx(8f).toFloat()
        textPaint.style = Paint.Style.FILL
    }

    fun setAngle(angle: Float, initial: Boolean) {
        this.angle = angle
        getRealCircleAngle()
        invalidate()
    }

    fun drawTicks(canvas: Canvas) {
        // Ticks run clockwise from 12 o'clock: x uses sin and y subtracts cos, so i = 6 with a
        // 15-degree step lands at 3 o'clock.
        val tickAngleStep = 360 / pageCount
        for (i in 0 until pageCount) {
            val angleRad =
                Math.PI * (i * tickAngleStep) / 180 // 角度转换为弧度
            val startX = (centerX + sin(angleRad) * radius).toFloat()
            val startY = (centerY - cos(angleRad) * radius).toFloat()
            // Only while selected, the tick matching currentIndex is drawn longer with the thicker
            // hour paint. For angle 90 and 24 pages, currentIndex is 6, so i = 18 (9 o'clock) is
            // highlighted.
            if (i == pageCount - currentIndex && selected) {
                val endX =
                    (centerX + sin(angleRad) * (radius + hourTickLength)).toFloat()
                val endY =
                    (centerY - cos(angleRad) * (radius + hourTickLength)).toFloat()
                canvas.drawLine(startX, startY, endX, endY, hourPaint)
            } else {
                val endX =
                    (centerX + sin(angleRad) * (radius + minuteTickLength)).toFloat()
                val endY =
                    (centerY - cos(angleRad) * (radius + minuteTickLength)).toFloat()
                canvas.drawLine(startX, startY, endX, endY, minutePaint)
            }
        }
    }

    fun drawProgressArcs(canvas: Canvas) {
        // draw the arc
        val tickAngleStep = 360 / pageCount
        dataList?.let {
            // Canvas arcs measure degrees clockwise from 3 o'clock. Entry i covers 90 - i*step ±
            // step/2 with a negative sweep, so with step 15 entry 0 spans 97.5 to 82.5, centred at
            // the bottom, and later entries step counter-clockwise on screen.
            for (i in 0 until it.size) {
                if (it[i]) {
                    // If the entry is set, draw the arc
                    val startAngle = 90 - (i * tickAngleStep) + tickAngleStep * 0.5f
                    val sweepAngle =
                        -tickAngleStep * 1.0f
                    // Draw arc between angleStep_n and angleStep_n + 1
                    canvas.drawArc(arcRect, startAngle, sweepAngle, false, progressPaint)
                }
            }
        }
    }

    fun drawPageIndex(canvas: Canvas) {
        textPaint.textAlign = Paint.Align.LEFT
        if (selected && !largeMode) {
            // Selected layout puts the page at 18dp and "/count" at 12dp side by side, centred as
            // a pair. The page is drawn while textPaint still holds 18dp from the last measure
            // call. Both pieces share the baseline offset taken from the 12dp metrics.
            val dRange = pageCount.toString()
            val slash = "/$dRange"
            val list = measureTextMetrics(DensityUtils.dpToPx(12f), slash)
            val ds = measureTextMetrics(DensityUtils.dpToPx(18f), currentPage.toString())
            val totalWidth = ds[1] + list[1]
            val startX = centerX - totalWidth * 0.5f
            canvas.drawText(
                currentPage.toString(),
                startX,
                centerY + list[0],
                textPaint
            )
            // The size is reset to 12dp before drawing the slash part, because the 18dp measure
            // left the paint at 18dp.
            textPaint.textSize = DensityUtils.dpToPx(12f).toFloat()
            canvas.drawText(
                slash,
                startX + ds[1],
                centerY + list[0],
                textPaint
            )
        } else {
            // Unselected or large mode shows only the current page, centred, at 18dp in large mode
            // and 12dp otherwise.
            val textSize = if (largeMode) {
                DensityUtils.dpToPx(18f)
            } else {
                DensityUtils.dpToPx(12f)
            }
            val measureTextMetrics = measureTextMetrics(textSize, currentPage.toString())
            val startX = centerX - measureTextMetrics[1] * 0.5f
            canvas.drawText(
                currentPage.toString(),
                startX,
                centerY + measureTextMetrics[0],
                textPaint
            )
        }

    }

    fun measureTextMetrics(textSize: Int, text: String): FloatArray {
        textPaint.textSize = textSize.toFloat()
        val fontMetrics = textPaint.fontMetrics
        // Returns the baseline offset that centres the glyph box on centerY, together with the
        // text width. For top -20 and bottom 5: 25 / 2 - 5 = 7.5. It also leaves textPaint at this
        // size for the drawText that follows.
        val textOffsetY = (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom
        val ds = floatArrayOf(
            textOffsetY,
            textPaint.measureText(text)
        )
        return ds
    }

    fun drawDoneIcon(canvas: Canvas) {
        textPaint.textAlign = Paint.Align.LEFT
        val dRange = pageCount.toString()
        val measureTextMetrics = measureTextMetrics(DensityUtils.dpToPx(12f), dRange)
        // Group width is icon plus count text, used to centre the pair horizontally. The
        // textSpacing gap is added only when placing the text.
        val iconWidth = doneBitmap.width + measureTextMetrics[1]
        val startX =
            centerX - iconWidth * 0.5f
        val scaledLeft = startX // 水平居中
        // The icon top is raised by half the baseline offset from centerY, and the count text uses
        // the same baseline rule as the page number.
        val scaledTop = centerY - measureTextMetrics[0] * 0.5f
        canvas.drawBitmap(
            doneBitmap,
            scaledLeft,
            scaledTop,
            arrowPaint
        )

        canvas.drawText(
            pageCount.toString(),
            scaledLeft + doneBitmap.width + textSpacing,
            centerY + measureTextMetrics[0],
            textPaint
        )
    }

    /**
     * Only stores the value. The caller must trigger a redraw, for example through setAngle or
     * updateSelection.
     */
    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    private fun getRealCircleAngle() {
        // Maps the heading onto a tick index, taking 180 degrees as the zero point. With 24 pages:
        // angle 90 gives -90, which rounds 6 to currentIndex 6. Angle 270 gives 90, so 24 - 6 =
        // 18. Angle 180 gives a rounded 0, which is forced to 1, so 23.
        val initialAngle = angle - 180
        val angleStep = 360 / pageCount
        // 处理当 initialAngle 小于 0 和大于等于 0 的情况
        if (initialAngle < 0) {
            // 当 initialAngle 小于 0，使用 Math.rint() 舍入到最近的整数
            currentIndex =
                Math.rint((abs(initialAngle) / angleStep).toDouble()).toFloat().toInt()
        } else {
            // 当 initialAngle 大于等于 0，用总数减去舍入值（至少为 1）
            var tmp =
                Math.rint((abs(initialAngle) / angleStep).toDouble()).toFloat()
            // Keeps the index below pageCount, since pageCount - 0 would name no tick in
            // drawTicks' 0 until pageCount range.
            if (tmp.toInt() == 0) tmp = 1f
            currentIndex = (pageCount - tmp).toInt()
        }
    }

    fun setBitmap(bitmap: Bitmap) {
        // Scales the image so its width equals the diameter and its height keeps the aspect ratio.
        // For radius 100 and a 400 by 600 image: rate 0.5, height 300.
        val scaleRate = radius * 2 / bitmap.width
        val originalHeight = bitmap.height * scaleRate
        // Half of the height above the diameter, 50 in that example, so onDraw places the image
        // from 50 px above the circle to 50 px below it.
        bitmapOffset = (originalHeight - 2f * radius).times(0.5).toInt()
        // Before measuring, the radius is 0, so no scaled bitmap is created and the previous
        // image, if any, stays.
        if (radius.toInt() == 0 || originalHeight.toInt() == 0) return
        progressBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (radius * 2).toInt(),
            originalHeight.toInt(),
            true
        )
        invalidate()
    }

    fun setDataList(list: ArrayList<Boolean>?) {
        this.dataList = list
    }

    fun updateSelection(
        selected: Boolean,
        segmentCount: Int
    ) {
        pageCount = segmentCount
        this.selected = selected
        // Uses the last measured width, so calling this before layout leaves the radius at 0 until
        // onMeasure runs.
        setArcRect((if (selected) bigArc else smallArc) * viewWidth)
        progressPaint.strokeWidth = if (selected) selectPadding else unselectPadding
        arcPaint.strokeWidth = if (selected) selectPadding else unselectPadding
        invalidate()
    }

    fun setClear(flag: Boolean) {
        this.clearFlag = flag
        invalidate()
    }

    /**
     * Large mode hides the ticks, progress arcs, north marker and done icon, and enlarges the
     * centre number.
     */
    fun setLargeMode(isLargeMode: Boolean) {
        this.largeMode = isLargeMode
        invalidate()
    }

}
