/*
 * Draws a round tray indicator: a background disc and a rim, then a scrap picture, a filled
 * progress disc with cross ticks, or a centred "?" or "/" symbol. It can also spin itself with
 * rotate animations. Attributes read in init and the setters below fill fields that onDraw reads
 * on each pass, and the setters request a redraw with invalidate(). All geometry scales from the
 * width and height cached in onMeasure. The two rotations share the forwardRunning and
 * reverseRunning flags with their listeners, and stopAnimation clears both flags.
 */
package com.rentetia.cloudslice.view

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import com.rentetia.cloudslice.R
import com.rentetia.ui.R as UiR
import kotlin.math.pow
import kotlin.math.sqrt

@Suppress("unused")
class TraysView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Each entry's v is the integer stored in viewStyle and read from the style attribute; drawing
     * compares viewStyle against these values.
     */
    enum class Style(val v: Int) {
        ON(0),
        OFF(1),
        UNKNOWN(2)
    }

    private var width: Int = 0
    private var height: Int = 0
    private lateinit var bgRimPaint: Paint         // 背景边框
    private lateinit var bgPaint: Paint            // 内部背景
    private lateinit var textPaint: Paint         // 标识文本
    private lateinit var linePaint: Paint         // 分界线
    private lateinit var progressPaint: Paint      // 进度圆
    private lateinit var centerPaint: Paint        // 中间背景
    private lateinit var scrapPaint: Paint         // 报废图片绘制
    /**
     * Set here when a rotation starts and also by the listener callbacks; while true,
     * startForwardRotation returns without restarting.
     */
    internal var forwardRunning: Boolean = false    // 正向旋转是否进行中
    internal var reverseRunning: Boolean = false    // 反向旋转是否进行中
    private var progressColor: Int = Color.WHITE       // 进度色
    private var centerSlashColor: Int = 0       // 中间斜杠颜色
    private var rimColor: Int = 0               // 边框色
    private var unknownColor: Int = 0           // 未知类型文本色
    private var viewStyle: Int = 0              // 播放 0; 暂停 1; 未知 2
    /**
     * Held as a percentage from 0 to 100, while setProgress takes a fraction; values at or below 0
     * skip the progress disc.
     */
    private var progress: Float = 0f          // 进度
    private var scrap: Boolean = false            // 报废
    private var scrapImage: Bitmap? = null
    /**
     * Cross ticks use a fixed tint when the progress colour counts as light, so they stay visible
     * on it; otherwise they are white.
     */
    private val lineColor: Int
        get() = if (isLightColor(progressColor)) Color.parseColor("#B3C4DF") else Color.WHITE
    /**
     * Built on first use: one full clockwise turn about the view's centre every 3000 ms at
     * constant speed, with a listener that keeps forwardRunning in step.
     */
    private val forwardRotation : RotateAnimation by lazy {
        RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F).apply {
            interpolator = LinearInterpolator()
            duration = 3000L
            setAnimationListener(ForwardAnimationListener(this@TraysView))
        }
    }
    /**
     * Same as forwardRotation but turning counter-clockwise, and tracked through reverseRunning.
     */
    private val reverseRotation : RotateAnimation by lazy {
        RotateAnimation(0F, -360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F).apply {
            interpolator = LinearInterpolator()
            duration = 3000L
            setAnimationListener(ReverseAnimationListener(this@TraysView))
        }
    }

    init {
        // Theme colours are loaded first so that the attribute reads below can fall back to them.
        centerSlashColor = ContextCompat.getColor(context, UiR.color.dn_B3C4DF_EEEEEE)
        rimColor = ContextCompat.getColor(context, UiR.color.dn_B3C4DF_666666)
        unknownColor = ContextCompat.getColor(context, UiR.color.dn_546599_EEEEEE)
        viewStyle = Style.UNKNOWN.v

        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.m_devices_TraysView, defStyleAttr, 0)
        this.viewStyle = typedArray.getInt(R.styleable.m_devices_TraysView_m_devices_style, Style.UNKNOWN.v)
        // The attribute is taken as a percentage and capped at 100, unlike setProgress, which
        // scales a fraction.
        this.progress = 100f.coerceAtMost(typedArray.getFloat(R.styleable.m_devices_TraysView_m_devices_progress, progress))
        progressColor = typedArray.getColor(R.styleable.m_devices_TraysView_m_devices_progressColor, this.progressColor)
        this.rimColor = typedArray.getColor(R.styleable.m_devices_TraysView_m_devices_bgRimColor, this.rimColor)
        this.centerSlashColor = typedArray.getColor(R.styleable.m_devices_TraysView_m_devices_centerSlashColor, this.centerSlashColor)
        this.scrap = typedArray.getBoolean(R.styleable.m_devices_TraysView_m_devices_scrap, false)
        // Falls back to a bundled scrap icon; decoding is wrapped so that a failure leaves
        // scrapImage null, and then nothing is drawn in scrap state.
        val scrapImgRes : Int = typedArray.getResourceId(R.styleable.m_devices_TraysView_m_devices_scrapRes, UiR.mipmap.ic_device_cfs_scrap)
        if (scrapImgRes != 0) {
            runCatching {
                scrapImage = BitmapFactory.decodeResource(context.resources, scrapImgRes)
            }
        }
        typedArray.recycle()
        // Paints are built after the attributes are read because bgRimPaint takes rimColor and
        // linePaint takes lineColor, which is derived from progressColor.
        initPaints()
    }

    private fun initPaints() {
        bgRimPaint     = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
        bgRimPaint.color = rimColor
        bgPaint        = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        textPaint      = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint      = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = lineColor
        }
        progressPaint  = Paint(Paint.ANTI_ALIAS_FLAG)
        centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, UiR.color.dn_DFE2E9_505155)
        }
        scrapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
            isDither = true
        }
    }
    
    /**
     * Uses weighted luma: white gives 1.0 and counts as light, while pure blue (0,0,255) gives
     * about 0.11 and does not.
     */
    private fun isLightColor(color: Int) : Boolean {
        // 提取颜色分量 (0-255 范围)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)

        val brightness = (0.299f * red + 0.587f * green + 0.114f * blue) / 255f
        return brightness > 0.5f
    }

    /**
     * 根据直径计算面积
     * @param diameter 直径
     * @return 面积
     */
    private fun circleArea(diameter: Double) : Double {
        // Area is π·d²/4, and zero or negative diameters give 0; areaToDiameter inverts this, so
        // drawProgress can interpolate areas and convert back.
        if (diameter <= 0.0) return 0.0
        return (Math.PI * diameter.pow(2.0)) / 4
    }

    /**
     * 根据面积计算直径
     */
    private fun areaToDiameter(area: Double) : Double {
        if (area <= 0.0) return 0.0
        // Solves area = π·d²/4 for d; for example, an area of π gives a diameter of 2.
        return sqrt(4 * area / Math.PI)
    }

    /**
     * 将多少dp转化为px（根据当前system和像素密度）
     *
     * @param dpValue dp值
     * @return px值
     */
    private fun dpToPx(dpValue: Float): Int {
        // Uses the system display density, not this view's context; adding 0.5 rounds to the
        // nearest pixel, so 14 dp at density 2.75 gives 38.5 + 0.5, truncated to 39.
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    // 画view最底层的背景圆
    private fun drawBackground(canvas: Canvas?) {
        // ON uses one theme colour, and OFF and UNKNOWN share another.
        bgPaint.color = if (viewStyle == Style.ON.v) ContextCompat.getColor(context, UiR.color.dn_DFE2E9_505155)
                        else ContextCompat.getColor(context, UiR.color.dn_FFFFFF_505155)
        canvas?.drawCircle(width / 2.0F, height / 2.0F, width / 2.0F, bgPaint)
    }

    private fun drawRim(canvas: Canvas?) {
        // rimColor, including a value set through setRimColor, applies only while ON; other states
        // use the theme rim colour.
        bgRimPaint.color = if (viewStyle == Style.ON.v) rimColor else ContextCompat.getColor(context, UiR.color.dn_B3C4DF_666666)
        // The stroke is 1/35 of the width, and the radius shrinks by half the stroke so it stays
        // inside the view: width 350 gives stroke 10, radius 170 and outer edge 175.
        bgRimPaint.strokeWidth = width.toFloat() / 35F * 1F
        canvas?.drawCircle(width / 2.0F, height / 2.0F, (width.toFloat() - bgRimPaint.strokeWidth) / 2.0F, bgRimPaint)
    }

    // 绘制中心标识
    private fun drawCenterSymbol(canvas: Canvas?) {
        val text: String
        // Reset clears settings from an earlier pass before the colour and size are set.
        textPaint.reset()
        // 未知状态 其它状态
        if (viewStyle == Style.UNKNOWN.v) {
            textPaint.color = unknownColor
            text = "?"
            // Text size scales with height against a 35 dp reference: a view 35 dp tall gets 14 dp
            // text here and 20 dp text for the slash.
            textPaint.textSize = (height.toFloat() / dpToPx(35F) * dpToPx(14F))
        } else {
            textPaint.color = centerSlashColor
            text = "/"
            textPaint.textSize = (height.toFloat() / dpToPx(35F) * dpToPx(20F))
        }
        val bounds: Rect = Rect()
        textPaint.getTextBounds(text, 0, text.length, bounds)
        val textWidth = bounds.width()
        // Integer halves of the gap centre the glyph's bounding box horizontally.
        val xPosition = (width - textWidth) / 2

        val fontMetrics: Paint.FontMetricsInt = textPaint.fontMetricsInt
        // Places the baseline so that the font's top-to-bottom box sits roughly centred on the
        // view's middle.
        val yPosition = height / 2 - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2
        canvas?.drawText(text, xPosition.toFloat(), yPosition.toFloat(), textPaint)
    }

    // 画十字线
    private fun drawCrossLines(canvas: Canvas?) {
        // sep is a seventh of the width, and each of the four ticks runs from one sep to two seps
        // in from its edge; at width 350 the horizontal ticks cover x 50–100 and 250–300 at
        // mid-height.
        val sep: Float = width / 7F * 1F
        linePaint.strokeWidth = width / 35F * 1F
        canvas?.drawLine(sep, height / 2.0F, sep + sep, height / 2.0F, linePaint)
        canvas?.drawLine(width - sep - sep, height / 2.0F, width - sep, height / 2.0F, linePaint)
        canvas?.drawLine(width / 2.0F, sep, width / 2.0F, sep + sep, linePaint)
        canvas?.drawLine(width / 2.0F, height - sep - sep, width / 2.0F, height - sep, linePaint)
    }

    private fun drawProgress(canvas: Canvas?) {
        // The centre disc is a fifth of the width and is drawn after the progress disc, covering
        // its middle.
        val diameter: Float = (width / 5.0F)
        if (this.progress > 0F) {
            // 当前进度占 滑道可填充面积 的百分比
            val smallArea: Double = circleArea(diameter.toDouble())
            // The fillable area is the ring between the centre disc and a disc 6/7 of the width
            // across.
            val startSeparatorArea: Double = circleArea((width / 7.0F * 6F).toDouble()) - smallArea

            // Progress fills area linearly rather than diameter: at width 350 and progress 50, d²
            // = 0.5·(300² − 70²) + 70² = 47450, so the disc is about 217.8 px across.
            val newDia: Double = areaToDiameter(startSeparatorArea * progress / 100.0 + smallArea)
            progressPaint.reset()
            progressPaint.color = progressColor
            progressPaint.style = Paint.Style.FILL
            canvas?.drawCircle(width / 2F, height / 2F, (newDia.toFloat()) / 2F, progressPaint)
        }
        // 中心圆 直径为本体宽度 1/5
        canvas?.drawCircle(width / 2F, height / 2F, diameter / 2F, centerPaint)
    }

    // 画报废图片
    private fun drawScrapImage(canvas: Canvas?) {
        if (scrapImage == null)
            return

        // The image square is 3/7 of the width and centred; a null source rect scales the whole
        // bitmap into it.
        val imgSize: Int = (width / 7F * 3F).toInt()

        val left : Float = (width - imgSize) / 2F
        val top : Float = (height - imgSize) / 2F
        val destRect = RectF(left, top, left + imgSize, top + imgSize)
        canvas?.drawBitmap(scrapImage!!, null, destRect, scrapPaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Later draws paint over earlier ones, so the background and rim come first.
        drawBackground(canvas)
        // bg 边框
        drawRim(canvas)
        if (scrap) { // 报废状态 只画图片
            drawScrapImage(canvas)
            // Returning here skips the progress disc and the symbols while scrap is set, whatever
            // the style.
            return
        }
        // 中心圆 and 进度圆
        if (viewStyle == Style.ON.v && this.progress > 0F) {
            // Only ON with positive progress shows the disc and ticks; OFF, UNKNOWN and zero
            // progress fall through to the centre symbol, which is "/" unless the style is
            // UNKNOWN.
            drawProgress(canvas)
            drawCrossLines(canvas)
        } else {
            drawCenterSymbol(canvas)
        }
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Cached for drawing; all drawing geometry reads these measured sizes.
        width = measuredWidth
        height = measuredHeight
    }

    /**
     * 开始正向的旋转动画
     */
    fun startForwardRotation(repeatCount: Int) {
        // The flag is set as soon as the animation is handed over, so a second call before the
        // start callback still returns here.
        if (forwardRunning) {
            return
        }
        // Cancels whichever rotation is running, which lets a call switch the direction.
        stopAnimation()
        // In OFF style no rotation starts, although the earlier rotation is still cancelled.
        if (this.viewStyle != Style.OFF.v) {
            // repeatCount follows Animation semantics: it counts the extra turns after the first,
            // or takes Animation.INFINITE to loop.
            forwardRotation.repeatCount = repeatCount
            startAnimation(forwardRotation)
            forwardRunning = true
        }
    }

    /**
     * 开始反向的旋转动画
     */
    fun startReverseRotation(repeatCount: Int) {
        if (reverseRunning) {
            return
        }
        // Same guard and cancel order as the forward rotation.
        stopAnimation()
        if (this.viewStyle != Style.OFF.v) {
            reverseRotation.repeatCount = repeatCount
            startAnimation(reverseRotation)
            reverseRunning = true
        }
    }

    /**
     * 设置状态（播放 or 暂停）来切换样式，会先停止当前动画
     * @param type view-style 的值，为 null 时视为 Style.UNKNOWN
     */
    fun setViewStyle(type: Int?) {
        // Stopping first means a style change never leaves a rotation running from the previous
        // state.
        stopAnimation()
        this.viewStyle = type ?: Style.UNKNOWN.v
        invalidate()
    }

    fun setProgress(progress: Float?) {
        // 传入比例，最大为 1，保存为百分比
        this.progress = 1F.coerceAtMost(progress ?: 0f) * 100
        invalidate()
    }

    fun setProgressColor(color: String?) {
        runCatching {
            // This return leaves the whole function because runCatching is inline; an unparseable
            // string throws inside and is swallowed, keeping the old colour.
            if (color.isNullOrBlank())  return
            this.progressColor = Color.parseColor(color)
            // linePaint is refreshed here because lineColor depends on progressColor.
            linePaint.color = this.lineColor
            invalidate()
        }
    }

    fun setRimColor(color: String?) {
        runCatching {
            // Handles blank and unparseable strings the same way as setProgressColor; the new
            // colour shows only in ON style.
            if (color.isNullOrBlank())  return
            this.rimColor = Color.parseColor(color)
            invalidate()
        }
    }

    fun setScrap(scrap: Boolean) {
        this.scrap = scrap
        invalidate()
    }

    fun setScrapImage(bitmap: Bitmap?) {
        scrapImage = bitmap
        // The bitmap is drawn only in scrap state, so no redraw is needed otherwise.
        if (this.scrap) {
            invalidate()
        }
    }

    fun setScrapImageRes(resId: Int) {
        runCatching {
            // decodeResource can yield null, which drawScrapImage treats as nothing to draw; an
            // exception is swallowed and keeps the old image.
            val bmp : Bitmap? = BitmapFactory.decodeResource(context.resources, resId)
            setScrapImage(bmp)
        }
    }

    fun stopAnimation() {
        // Does nothing when no animation is attached; otherwise it cancels the animation, detaches
        // it and clears both running flags.
        if (animation != null) {
            animation?.cancel()
            animation = null
            forwardRunning = false
            reverseRunning = false
        }
    }
}
