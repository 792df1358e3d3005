/*
 * Draws a compact preview of four material slots in a row over a rounded outline bar, with an
 * optional downward triangle marking one slot. XML attributes seed each slot's style and colour,
 * and the public setters change style, colour, visibility, scrap flag, selection and marker index,
 * each followed by invalidate so onDraw repaints. Every size comes from scaleDp, which maps a
 * 56-unit design onto the measured width, so nothing lands in place until onMeasure has stored
 * width and height. onDraw paints the outline first, then each visible slot as a filled disc, a
 * ring with a label, or the scrap bitmap, and finally the marker.
 */
package com.rentetia.moduledevices.weight

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.rentetia.cloudslice.view.TraysView
import com.rentetia.moduledevices.R.styleable
import com.rentetia.ui.R.color
import com.rentetia.ui.R.mipmap

/**
 * - CFS 四个料槽的预览绘制
 */
@SuppressLint("CustomViewStyleable")
class CFSPreView : View {
    /**
     * Converts dp to whole pixels with the system density, rounding half up: 0.5 dp at density 3
     * gives (1.5 + 0.5).toInt() = 2.
     */
    private fun dpToPx(dpValue: Float): Int {
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    private lateinit var textPaint: Paint
    private lateinit var bgRectPaint: Paint
    private lateinit var bgRingPaint: Paint
    private lateinit var rectPath: Path
    private lateinit var trianglePaint: Paint
    private lateinit var trianglePath: Path
    private lateinit var slotPaint: Paint
    private lateinit var scrapPaint: Paint


    /**
     * Radius is half of 9 design units; at a measured width of 112 px, scaleDp(9) is 18, so the
     * radius is 9 px.
     */
    private val slotRadius
        get() = (scaleDp(9f)) / 2
    /**
     * Centres a 22-unit band (16 without the triangle) vertically in the view; when height is the
     * default scaleDp(22), this is 0.
     */
    private val starTop
        get() = (height - scaleDp(if (showTriangle) 22f else 16f)) / 2
    /**
     * Offset from starTop down to the slot centres: at width 112 px with the triangle shown,
     * scaleDp(14.5) puts the centres at y = 29, the middle of the outline bar that drawBgRect
     * draws from 14 to 44.
     */
    private val topTriangleMargin
        get() = if (showTriangle) scaleDp(14.5f) else scaleDp(7.5f)
    /**
     * Stays null if decoding the scrap icon fails, and then drawScrap draws nothing.
     */
    private var scrapBitmap: Bitmap? = null

    /**是否选中状态*/
    private var selected: Boolean = false
    /**最上面的小三角*/
    private var showTriangle: Boolean = true

    /**测量得到的宽高*/
    private var width: Int = 0
    private var height: Int = 0

    /**ABCD 的状态，取值为 TraysView.Style 的 v*/
    private var styleA: Int = TraysView.Style.UNKNOWN.v

    private var styleB: Int = TraysView.Style.UNKNOWN.v

    private var styleC: Int = TraysView.Style.UNKNOWN.v

    private var styleD: Int = TraysView.Style.UNKNOWN.v

    /**
     * Colour -1 is opaque white (0xFFFFFFFF); for an ON slot drawItem adds a grey ring when the
     * colour equals -1 so a white disc stays visible.
     */
    private var colorA: Int = -1

    private var colorB: Int = -1

    private var colorC: Int = -1

    private var colorD: Int = -1

    /**
     * A hidden slot is skipped in onDraw and leaves a gap at its fixed position; later slots do
     * not shift left.
     */
    private var visibleA = true
    private var visibleB = true
    private var visibleC = true
    private var visibleD = true

    /**
     * A scrap flag overrides the slot's style: drawItem shows the scrap bitmap instead and
     * suppresses the triangle for that slot.
     */
    private var scrapA = false
    private var scrapB = false
    private var scrapC = false
    private var scrapD = false


    /**三角形的颜色*/
    private var triangleColor = ContextCompat.getColor(context, color.dn_546599_EEEEEE)

    /**显示小三角的位置，-1 表示不显示*/
    private var triangleIndex: Int = -1

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Attributes missing from the XML keep the defaults: UNKNOWN style, colour -1 and the
        // triangle shown.
        val array =
            context.obtainStyledAttributes(attrs, styleable.m_devices_CFSPreView, defStyleAttr, 0)
        styleA = array.getInt(
            styleable.m_devices_CFSPreView_m_devices_a_style,
            TraysView.Style.UNKNOWN.v
        )

        styleB = array.getInt(
            styleable.m_devices_CFSPreView_m_devices_b_style,
            TraysView.Style.UNKNOWN.v
        )

        styleC = array.getInt(
            styleable.m_devices_CFSPreView_m_devices_c_style,
            TraysView.Style.UNKNOWN.v
        )

        styleD = array.getInt(
            styleable.m_devices_CFSPreView_m_devices_d_style,
            TraysView.Style.UNKNOWN.v
        )


        colorA = array.getColor(styleable.m_devices_CFSPreView_m_devices_a_color, colorA)
        colorB = array.getColor(styleable.m_devices_CFSPreView_m_devices_b_color, colorB)
        colorC = array.getColor(styleable.m_devices_CFSPreView_m_devices_c_color, colorC)
        colorD = array.getColor(styleable.m_devices_CFSPreView_m_devices_d_color, colorD)

        showTriangle =
            array.getBoolean(styleable.m_devices_CFSPreView_m_devices_triangle, true)

        array.recycle()

        initPaints()
    }



    /**
     * Scales a size from the 56-unit design width to the measured width, e.g. 13 units at width
     * 112 px gives 26 px; because width is filled by onMeasure, every result is 0 before the first
     * measure.
     */
    private fun scaleDp(sizeDp: Float): Float {
        return width * (sizeDp / 56f)
    }

    private fun initPaints() {
        slotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        slotPaint.style = Paint.Style.FILL
        slotPaint.isAntiAlias = true

        bgRingPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        bgRectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        rectPath = Path()

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.isAntiAlias = true
        textPaint.color = Color.parseColor("#666666")

        trianglePaint = Paint()
        trianglePaint.style = Paint.Style.FILL
        trianglePaint.isAntiAlias = true

        trianglePath = Path()

        scrapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
            isDither = true
        }
        // runCatching swallows any decode failure and leaves scrapBitmap null.
        runCatching {
            scrapBitmap = BitmapFactory.decodeResource(
                context.resources,
                mipmap.ic_device_cfs_scrap_small
            )
        }
    }

    /**
     * Sets all four visibility flags together and requests a single repaint.
     */
    fun setVisibleFlags(a: Boolean, b: Boolean, c: Boolean, d: Boolean) {
        visibleA = a
        visibleB = b
        visibleC = c
        visibleD = d
        invalidate()
    }

    /**
     * The outline is drawn first so the slots and the triangle paint over it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBgRect(canvas)
        if (visibleA) drawItem(canvas, colorA, styleA, 0)
        if (visibleB) drawItem(canvas, colorB, styleB, 1)
        if (visibleC) drawItem(canvas, colorC, styleC, 2)
        if (visibleD) drawItem(canvas, colorD, styleD, 3)
    }

    /**
     * 函数：绘制固定长方形
     * 参数：
     *   - canvas: 用于操作画布
     */
    private fun drawBgRect(canvas: Canvas?) {
        // At width 112 px and the default height of 44: bottomH is 30 and marginTop is 14, so
        // contentHeight is 0 and the bar spans y 14 to 44; any extra height pushes the bar down by
        // half of it.
        val borderRadius = scaleDp(2f)
        val bottomH = scaleDp(15f)
        val marginTop = if (showTriangle) scaleDp(7f) else 0f

        val contentHeight = height - bottomH - marginTop
        val top = marginTop + contentHeight / 2
        val bottom = top + bottomH
        // Selection thickens the outline from 0.5 to 1 dp and switches its colour.
        val strokeW = dpToPx(if (selected) 1f else 0.5f).toFloat()

        bgRectPaint.reset()
        bgRectPaint.style = Paint.Style.STROKE
        bgRectPaint.isAntiAlias = true
        bgRectPaint.strokeWidth = strokeW
        bgRectPaint.color = ContextCompat.getColor(
            context,
            if (selected) color.dn_546599_EEEEEE
            else color.dn_666666_999999
        )

        // 按描边宽度内缩绘制坐标
        val pathInset = strokeW / 2
        // A stroke is centred on its path, so insetting by half its width keeps the outer edge of
        // the line inside the view bounds.
        val left = pathInset
        // Uses the View's laid-out width from getWidth(), not the private width field that scaleDp
        // reads.
        val right = getWidth().toFloat() - pathInset
        val newTop = top + pathInset
        val newBottom = bottom - pathInset

        // 绘制圆角矩形
        rectPath.reset()
        rectPath.addRoundRect(
            RectF(left, newTop, right, newBottom),
            borderRadius,
            borderRadius,
            Path.Direction.CW
        )
        canvas?.drawPath(rectPath, bgRectPaint)
    }

    /**
     * 函数：使用画笔绘制 圆圈
     * 参数：
     *   - canvas: 用于操作画布
     *   - left: 料槽的左边位置
     *   - color: 画笔的颜色
     */
    private fun drawBgRing(canvas: Canvas?, left: Float, color: Int) {
        // The ring radius is reduced by a quarter of the stroke width, so the 1 dp stroke centred
        // on it reaches only a quarter stroke beyond slotRadius.
        val borderWidth = dpToPx(1f).toFloat()
        bgRingPaint.reset()
        bgRingPaint.isAntiAlias = true
        bgRingPaint.strokeWidth = dpToPx(1f).toFloat()
        bgRingPaint.style = Paint.Style.STROKE
        bgRingPaint.color = color
        canvas?.drawCircle(
            left + slotRadius,
            starTop + topTriangleMargin,
            slotRadius - borderWidth / 4,
            bgRingPaint
        )
    }

    /**
     * 函数：使用画笔绘制 文字（显示挂载类型）
     * 参数：
     *    - canvas: 用于操作画布
     *    - text: 文本内容
     *    - left: 料槽的左边位置
     */
    private fun drawLabel(canvas: Canvas?, text: String, left: Float) {
        val textRect = Rect()
        val textSize = scaleDp(7.3f)
        textPaint.textSize = textSize
        // The text bounds give the glyph width, so the label is centred horizontally on the slot
        // centre at left + slotRadius.
        textPaint.getTextBounds(text, 0, text.length, textRect)
        val lx =
            (left + slotRadius - textRect.width() / 2f).toInt()
        val fontMetricsInt = textPaint.fontMetricsInt
        // Baseline is the slot centre minus the descent plus half the line height from top to
        // bottom, nudged up by slotRadius / 11; both x and the baseline are truncated to whole
        // pixels before drawing.
        val baseline =
            starTop + topTriangleMargin - fontMetricsInt.descent + (fontMetricsInt.bottom - fontMetricsInt.top) / 2f - slotRadius / 11f
        canvas?.drawText(text, lx.toFloat(), baseline.toInt().toFloat(), textPaint)
    }

    /**
     * 函数：使用画笔绘制 圆核
     * 参数： canvas -- 画板，left -- 位置，color -- 颜色
     */
    private fun drawSlot(canvas: Canvas?, left: Float, color: Int) {
        slotPaint.reset()
        slotPaint.color = color
        slotPaint.style = Paint.Style.FILL
        canvas?.drawCircle(left + slotRadius, starTop + topTriangleMargin, slotRadius, slotPaint)
    }

    private fun drawScrap(canvas: Canvas?, left: Float) {
        val bitmap = scrapBitmap ?: return

        // The diameter is truncated to whole pixels before centring, so the bitmap maps onto an
        // integer-sized square around the slot centre; the null source rect draws the whole bitmap
        // scaled into it.
        val diameter = (2f * slotRadius).toInt().toFloat()
        val halfDiameter = diameter / 2f
        val centerX = left + slotRadius
        val centerY = starTop + topTriangleMargin
        val destLeft = centerX - halfDiameter
        val destTop = centerY - halfDiameter
        val destRight = destLeft + diameter
        val destBottom = destTop + diameter

        val destRect = RectF(destLeft, destTop, destRight, destBottom)
        canvas?.drawBitmap(bitmap, null, destRect, scrapPaint)
    }


    private fun drawItem(canvas: Canvas?, color: Int, type: Int, index: Int) {
        // Slots sit on a 13-unit pitch after a 4-unit margin: at width 112 px the lefts are 8, 34,
        // 60 and 86, and the last 18 px disc ends at 104, leaving the same 8 px margin on the
        // right.
        val left = scaleDp(4f) + index * scaleDp(13f)
        val isScrap = when (index) {
            0 -> scrapA
            1 -> scrapB
            2 -> scrapC
            3 -> scrapD
            else -> false
        }
        if (isScrap) {
            drawScrap(canvas, left)
        } else {
            // ON fills the disc in the slot colour; OFF draws a grey ring with a "/" label; any
            // other value, including UNKNOWN from a null style, draws a grey ring with "?".
            when (type) {
                TraysView.Style.ON.v -> {
                    drawSlot(canvas, left, color)
                    if (color == -1) {
                        drawBgRing(canvas, left, Color.parseColor("#979797"))
                    }
                }

                TraysView.Style.OFF.v -> {
                    drawBgRing(canvas, left, Color.parseColor("#979797"))
                    drawLabel(canvas, "/", left)
                }

                else -> {
                    drawBgRing(canvas, left, Color.parseColor("#979797"))
                    drawLabel(canvas, "?", left)
                }
            }
        }

        // The marker appears only on the slot matching triangleIndex, and never when that slot is
        // OFF or scrap or the triangle is turned off; the default -1 matches no slot.
        if (triangleIndex == index && type != TraysView.Style.OFF.v && this.showTriangle && !isScrap) {
            drawTriangle(canvas, left)
        }
    }

    /**绘制上方的小三角*/
    private fun drawTriangle(pCanvas: Canvas?, left: Float) {
        trianglePaint.color = triangleColor
        trianglePath.reset()
        // Draws a downward triangle 10 units wide at starTop with its apex 6 units lower; the apex
        // x, left + 4.5 units, equals the slot centre because slotRadius is 4.5 units.
        trianglePath.moveTo(left - scaleDp(0.5f), starTop)
        trianglePath.lineTo(left + scaleDp(9.5f), starTop)
        trianglePath.lineTo(left + scaleDp(4.5f), starTop + scaleDp(6.0f))
        trianglePath.close()
        pCanvas?.drawPath(trianglePath, trianglePaint)
    }
    /**测量view的大小*/
    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height is kept only when the spec is EXACTLY; otherwise it is derived from the width,
        // e.g. 22/56 of 112 px gives 44 px with the triangle, or 15/56 gives 30 px without.
        width = measuredWidth
        val heightStateSpec = MeasureSpec.getMode(heightMeasureSpec)
        height = when (heightStateSpec) {
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(heightMeasureSpec)
            }
            else -> {
                scaleDp(if (showTriangle) 22f else 15f).toInt()
            }
        }
        // Replaces the height chosen by super with the computed one.
        setMeasuredDimension(measuredWidth, height)
    }


    /**设置ABCD的状态*/
    fun setAStyle(type: Int?) {
        // A null style falls back to UNKNOWN, which draws the "?" ring.
        styleA = type ?: TraysView.Style.UNKNOWN.v
        invalidate()
    }

    fun setBStyle(type: Int?) {
        styleB = type ?: TraysView.Style.UNKNOWN.v
        invalidate()
    }

    fun setCStyle(type: Int?) {
        styleC = type ?: TraysView.Style.UNKNOWN.v
        invalidate()
    }

    fun setDStyle(type: Int?) {
        styleD = type ?: TraysView.Style.UNKNOWN.v
        invalidate()
    }

    fun setAColor(pColor: String?) {
        // Null or blank strings are ignored, and runCatching swallows the exception from an
        // unparsable colour string, so the previous colour stays and no repaint is requested;
        // setBColor, setCColor and setDColor follow the same rules.
        if (pColor != null && !pColor.isBlank()) runCatching {
            if (!pColor.isBlank()) {
                colorA = Color.parseColor(pColor)
                invalidate()
            }
        }
    }

    /**设置ABCD是否显示 scrap 图标*/
    fun setAScrap(isScrap: Boolean) {
        // Takes effect on the next draw, overriding the slot's style and hiding the marker for
        // that slot.
        scrapA = isScrap
        invalidate()
    }

    fun setBScrap(isScrap: Boolean) {
        scrapB = isScrap
        invalidate()
    }

    fun setCScrap(isScrap: Boolean) {
        scrapC = isScrap
        invalidate()
    }

    fun setDScrap(isScrap: Boolean) {
        scrapD = isScrap
        invalidate()
    }

    /**设置ABCD的颜色*/
    fun setBColor(pColor: String?) {
        if (pColor != null && !pColor.isBlank()) runCatching {
            if (!pColor.isBlank()) {
                colorB = Color.parseColor(pColor)
                invalidate()
            }
        }
    }

    fun setCColor(pColor: String?) {
        if (pColor != null && !pColor.isBlank()) runCatching {
            if (!pColor.isBlank()) {
                colorC = Color.parseColor(pColor)
                invalidate()
            }
        }
    }

    fun setDColor(pColor: String?) {
        if (pColor != null && !pColor.isBlank()) runCatching {
            if (!pColor.isBlank()) {
                colorD = Color.parseColor(pColor)
                invalidate()
            }
        }
    }

    /**设置view是选中的状态，或者不是选中的状态*/
    fun setSelectedState(select: Boolean) {
        // Changes only the outline's stroke width and colour in drawBgRect.
        selected = select
        invalidate()
    }

    /**
     * Any value outside 0 to 3, such as -1, hides the marker.
     */
    fun setTriangleIndex(index: Int) {
        triangleIndex = index
        invalidate()
    }

}
