/*
 * Draws a ring split into equal arcs, each filled with its segment's colour or a default and
 * labelled with its text, with an optional bitmap and up to two lines of text in the middle.
 * Styled attributes read at construction give the ring width, colours, spacing, text sizes and
 * centre image. setData and the setters store values and, once the view has a size, recompute
 * geometry (radii, arc rects, bitmap matrix) and then label positions and sizes, which depend on
 * that geometry; onSizeChanged does the same. onDraw works from these cached values and only
 * rebuilds the bitmap matrix if it is not valid.
 */
package com.rentetia.moduledevices.module.print.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.moduledevices.R
import unnamed.ColorUtils
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

class CustomRingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
    }
    private val centerTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
    }

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.DKGRAY
    }
    private val outerRect = RectF()
    private val innerRect = RectF()
    private val boundsRect = RectF()
    private val segmentPath = Path()
    private val centerMatrix = Matrix()


    private var viewRect: RectF = RectF()

    /**
     * Kept at least 1 by setData, so the angle math never divides by zero; with no segments one
     * nearly full ring in ringColor is drawn without a label.
     */
    private var segmentCount: Int = 1
    private var ringWidthPx: Float = dpToPx(20f)
    private var segmentSpacingDeg: Float = 2f         // 等份减少2°
    private var ringColor: Int = Color.BLACK
    private var bgColor: Int = Color.WHITE
    private var segments: List<RingSegment> = emptyList()

    // 中心区域中心点
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private var outerRadius: Float = 0f
    private var innerRadius: Float = 0f

    private var centerText: String? = null
    private var centerBitmap: Bitmap? = null
    private var showCenterBitmap: Boolean = true
    /**
     * False until updateCenterMatrix succeeds; onDraw then retries and, failing again, draws the
     * bitmap unscaled.
     */
    private var centerMatrixValid: Boolean = false

    // 文字
    private var labelPositions: FloatArray = FloatArray(segmentCount * 2)
    private var labelTextSizes: FloatArray = FloatArray(segmentCount)

    private var segmentTextBaseSizePx: Float = spToPx(12f)
    private var centerTextSizePx: Float = spToPx(14f)

    private fun dpToPx(dp: Float): Float = dp * resources.displayMetrics.density
    private fun spToPx(sp: Float): Float = sp * resources.displayMetrics.scaledDensity

    init {
        fillPaint.style = Paint.Style.FILL
        labelPaint.color = Color.BLACK
        labelPaint.textSize = segmentTextBaseSizePx
        centerTextPaint.color = ContextCompat.getColor(context, com.rentetia.ui.R.color.textNormalColor)
        centerTextPaint.textSize = centerTextSizePx

        // Each attribute defaults to the value already set above, and recycle runs in finally even
        // if a lookup throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.MDevicesCustomRingView, 0, 0).apply {
            try {
                ringWidthPx =
                    getDimension(R.styleable.MDevicesCustomRingView_m_devices_ringWidth, ringWidthPx)
                ringColor =
                    getColor(R.styleable.MDevicesCustomRingView_m_devices_ringColor, ringColor)
                bgColor = getColor(R.styleable.MDevicesCustomRingView_m_devices_bgColor, bgColor)

                segmentSpacingDeg = getFloat(
                    R.styleable.MDevicesCustomRingView_m_devices_segmentSpacing, segmentSpacingDeg
                )
                // 环上分段文字颜色
                labelPaint.color = getColor(
                    R.styleable.MDevicesCustomRingView_m_devices_textColor, labelPaint.color
                )
                segmentTextBaseSizePx = getDimension(
                    R.styleable.MDevicesCustomRingView_m_devices_textSize, segmentTextBaseSizePx
                )
                labelPaint.textSize = segmentTextBaseSizePx
                // 中心文字颜色
                centerTextPaint.color = getColor(
                    R.styleable.MDevicesCustomRingView_m_devices_centerTextColor,
                    centerTextPaint.color
                )
                centerTextSizePx = getDimension(
                    R.styleable.MDevicesCustomRingView_m_devices_centerTextSize, centerTextSizePx
                )
                centerTextPaint.textSize = centerTextSizePx

                // A resource id of 0 means the attribute is absent, so no bitmap is decoded.
                val resId = getResourceId(R.styleable.MDevicesCustomRingView_m_devices_centerImage, 0)
                if (resId != 0) {
                    centerBitmap = BitmapFactory.decodeResource(resources, resId)
                }
            } finally {
                recycle()
            }
        }
    }

    /**
     * Fits the bitmap, keeping its aspect ratio, into a square 90% of the inner diameter centred
     * on the view; e.g. innerRadius 100 gives 180 px, and a 360x240 bitmap gets scale min(0.5,
     * 0.75) = 0.5, drawing 180x120 offset by 90 and 60 from the centre.
     */
    private fun updateCenterMatrix() {
        val bmp = centerBitmap ?: run {
            centerMatrixValid = false
            return
        }

        val targetSizePx = (innerRadius * 2f) * 0.9f
        // A ring as wide as the radius leaves innerRadius 0, so there is no room and the matrix
        // stays invalid.
        if (targetSizePx <= 0f) {
            centerMatrixValid = false
            return
        }

        val scale = minOf(
            targetSizePx / bmp.width,
            targetSizePx / bmp.height
        )
        val dw = bmp.width * scale
        val dh = bmp.height * scale
        centerMatrix.reset()
        centerMatrix.postScale(scale, scale)
        centerMatrix.postTranslate(
            centerX - dw / 2f,
            centerY - dh / 2f
        )
        centerMatrixValid = true
    }

    /** 更新标签位置与文字大小*/
    private fun updateLabels() {
        val count = segmentCount
        if (count <= 0) return

        // Each segment's visible arc is its equal share minus the spacing, e.g. 4 segments with 2°
        // spacing give 90° shares and 88° arcs.
        val segAngle = 360f / count
        val visibleAngle = segAngle - segmentSpacingDeg
        // Labels sit halfway across the ring's thickness.
        val labelRadius = innerRadius + ringWidthPx / 2f

        for (i in 0 until count) {
            // Despite the name this is the middle of the visible arc: segment 0 of 4 lands at -90
            // + 44 = -46°, i.e. just clockwise of the top.
            val startAngle = i * segAngle - 90f + visibleAngle / 2f
            val rad = Math.toRadians(startAngle.toDouble())
            val lx = (centerX + labelRadius * cos(rad)).toFloat()
            val ly = (centerY + labelRadius * sin(rad)).toFloat()
            val idx = i * 2
            labelPositions[idx] = lx
            labelPositions[idx + 1] = ly

            // Arc length at the label radius; 88° at radius 100 is about 153.6 px, so text may use
            // about 122.9 px.
            val segArcLen = Math.toRadians(visibleAngle.toDouble()).toFloat() * labelRadius
            val maxTextWidth = segArcLen * 0.8f

            labelPaint.textSize = segmentTextBaseSizePx
            val text = segments.getOrNull(i)?.text ?: ""
            val textWidth = labelPaint.measureText(text)

            // Over-wide text is scaled down proportionally, e.g. 150 px of text with a 122.9 px
            // limit gets about 0.82 of the base size; empty text keeps the base size.
            labelTextSizes[i] = when {
                textWidth <= maxTextWidth || textWidth <= 0f -> segmentTextBaseSizePx
                else -> segmentTextBaseSizePx * (maxTextWidth / textWidth)
            }
        }
        // labelPaint is shared with drawing, so its size is restored after measuring.
        labelPaint.textSize = segmentTextBaseSizePx
    }

    private fun refreshLayout() {
        // Before layout the size is zero, so only a redraw is requested and onSizeChanged computes
        // geometry later.
        if (width > 0 && height > 0) {
            updateGeometry()
            updateLabels()
            invalidate()
        } else {
            invalidate()
        }
    }

    /** 更新数据 */
    fun setData(centerText: String, segments: List<RingSegment>) {
        this.centerText = centerText
        // Stores a new list, so later edits to the caller's list do not change what is drawn.
        this.segments = segments.toList()
        this.segmentCount = max(1, segments.size)
        // Arrays are resized before refreshLayout because updateLabels writes into them by segment
        // index.
        this.labelPositions = FloatArray(segmentCount * 2)
        this.labelTextSizes = FloatArray(segmentCount)

        refreshLayout()
    }

    /** 更新几何尺寸 */
    private fun updateGeometry() {
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0f || h <= 0f) return

        centerX = w / 2f
        centerY = h / 2f

        // Uses half the smaller side minus the larger of the start and left padding, ignoring the
        // other paddings; 300x200 with padding 10 gives 90.
        outerRadius = minOf(w, h) / 2f - maxOf(paddingStart, paddingLeft)
        innerRadius = (outerRadius - ringWidthPx).coerceAtLeast(0f)

        outerRect.set(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius)
        innerRect.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius)

        boundsRect.set(outerRect)
        viewRect.set(0f, 0f, w, h)
        // Runs last because the matrix needs the new centre and inner radius.
        updateCenterMatrix()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val count = segmentCount
        if (count <= 0) return

        val segAngle = 360f / count
        val visibleAngle = segAngle - segmentSpacingDeg

        // 环形扇形
        for (i in 0 until count) {
            val segmentData = segments.getOrNull(i)
            val color = segmentData?.color ?: ringColor
            // Angles start at the top (-90°) and go clockwise, with each gap trailing its segment.
            val startAngle = i * segAngle - 90f

            segmentPath.reset()
            // Outer arc forward, then inner arc backward, so closing the path yields one annular
            // sector.
            segmentPath.arcTo(outerRect, startAngle, visibleAngle)
            segmentPath.arcTo(innerRect, startAngle + visibleAngle, -visibleAngle)
            segmentPath.close()


            fillPaint.color = color
            fillPaint.style = Paint.Style.FILL
            canvas.drawPath(segmentPath, fillPaint)

            // A segment filled with the background colour gets a grey outline so its shape still
            // shows.
            if (color == bgColor) {
                strokePaint.style = Paint.Style.STROKE
                canvas.drawPath(segmentPath, strokePaint)
            }

            // 绘制文字
            if (segmentData != null) {
                val x = labelPositions[i * 2]
                val y = labelPositions[i * 2 + 1]
                // Shrunk labels are never drawn smaller than 8 px.
                val textSize = labelTextSizes[i].coerceAtLeast(8f)
                labelPaint.textSize = textSize

                // Picks black or white for contrast with the fill, replacing the textColor
                // attribute's value from the first drawn label onwards.
                labelPaint.color = if (ColorUtils.isLightColor(color)) Color.BLACK else Color.WHITE
                val fm = labelPaint.fontMetrics
                // Moves the baseline so the text's vertical middle sits on y; ascent -10 and
                // descent 4 give y + 7 - 4 = y + 3.
                val oy = y + (fm.descent - fm.ascent) / 2f - fm.descent
                canvas.drawText(segmentData.text, x, oy, labelPaint)
            }
        }

        // 绘制中心bitmap
        centerBitmap?.takeIf { showCenterBitmap }?.let { bmp ->
            if (!centerMatrixValid) {
                updateCenterMatrix()
            }
            if (centerMatrixValid) {
                canvas.drawBitmap(bmp, centerMatrix, null)
            } else {
                // Without a valid matrix the bitmap is drawn at its natural size, centred.
                val imgW = bmp.width.toFloat()
                val imgH = bmp.height.toFloat()
                canvas.drawBitmap(bmp, centerX - imgW / 2f, centerY - imgH / 2f, null)
            }
        }

        // 绘制中心文字
        centerText?.takeIf { it.isNotBlank() }?.let { text ->
            val maxTextWidth = width / 2f
            // Colour stays as set in init: the centerTextColor attribute, defaulting to the resource colour.
            centerTextPaint.textSize = centerTextSizePx
            // StaticLayout centres each line itself through ALIGN_CENTER, so the paint's own
            // alignment is switched to left and stays so afterwards.
            centerTextPaint.textAlign = Paint.Align.LEFT

            // The layout is built on every draw, wrapping to half the view width and ending with
            // an ellipsis past two lines.
            val staticLayout = StaticLayout.Builder.obtain(
                text, 0, text.length, centerTextPaint, maxTextWidth.toInt()
            )
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(0f, 1f)
                .setIncludePad(false)
                .setMaxLines(2)
                .setEllipsize(TextUtils.TruncateAt.END)
                .build()

            val textHeight = staticLayout.height.toFloat()
            val textY = centerY - textHeight / 2f
            // 文字居中
            val textX = centerX - (staticLayout.width / 2f)

            canvas.save()
            canvas.translate(textX, textY)
            staticLayout.draw(canvas)
            canvas.restore()
        }
    }



    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height is honoured only when exact; otherwise it copies the measured width, making the
        // view square.
        val heightSize = when(MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            else -> measuredWidth
        }
        setMeasuredDimension(measuredWidth, heightSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Geometry comes first because label positions use the new centre and radii.
        updateGeometry()
        updateLabels()
    }

    // Public setters
    fun setRingWidthPx(px: Float) {
        // An unchanged width skips the relayout.
        if (ringWidthPx == px) return
        ringWidthPx = px
        refreshLayout()
    }

    /**
     * Colour changes leave geometry alone, so only a redraw is needed.
     */
    fun setRingColor(color: Int) { ringColor = color; invalidate() }

    fun setBgColor(color: Int) { this.bgColor = color; invalidate() }

    fun setSegmentSpacingDeg(deg: Float) {
        if (segmentSpacingDeg == deg) return
        // Spacing changes only the label arcs, not the radii.
        segmentSpacingDeg = deg; updateLabels(); invalidate()
    }

    // Label text
    fun setSegmentTextBaseSizePx(sizePx: Float) {
        // updateLabels reads this base size to recompute every label's fitted size.
        segmentTextBaseSizePx = sizePx
        labelPaint.textSize = sizePx
        updateLabels(); invalidate()
    }

    // 中心
    fun setCenterBitmap(bmp: Bitmap?) {
        // Compared by identity, so passing the same bitmap instance does nothing.
        if (centerBitmap === bmp) return
        centerBitmap = bmp
        centerMatrixValid = false
        refreshLayout()
    }
    /** Shows or hides the centre bitmap; the bitmap itself is kept. */
    fun setShowCenterBitmap(show: Boolean) {
        showCenterBitmap = show
        invalidate()
    }
    fun setCenterBitmapResource(resId: Int) {
        // A resource that fails to decode yields null and so clears the bitmap.
        setCenterBitmap(BitmapFactory.decodeResource(resources, resId))
    }
    fun setCenterTextSizePx(sizePx: Float) {
        // The centre layout is rebuilt on each draw, so a redraw is enough.
        centerTextSizePx = sizePx; centerTextPaint.textSize = sizePx; invalidate()
    }

}
