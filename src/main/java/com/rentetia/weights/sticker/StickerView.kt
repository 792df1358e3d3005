/*
 * Shows a stack of stickers over the base image and lets the user select, drag, pinch, rotate,
 * scale and remove them. onTouchEvent sorts each ACTION_DOWN into a TouchState: it hit-tests the
 * current sticker's four corner buttons first, then the stickers from top to bottom. Later MOVE
 * events change the current sticker's matrix and call invalidate, so onDraw repaints. The sticker
 * list, currentSticker, selectedIndex and touchState are shared by drawing and touch handling, and
 * selecting a sticker swaps it into the last list slot so it is drawn on top. In mode 2 only the
 * selected sticker is drawn, inside a dashed circle; in other modes every sticker is drawn.
 */
package com.rentetia.weights.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.rentetia.weights.R
import java.util.Collections
import unnamed.FitDrawableRenderer
import unnamed.GestureMath
import unnamed.Sticker
import unnamed.StickerActionButton
import unnamed.StickerTextView
import unnamed.TextDrawable
import unnamed.dpToPx
import unnamed.toBitmap

/**
 * Extends AppCompatImageView, so super.onDraw paints the base image before any sticker; all
 * sticker geometry is in view pixels.
 */
class StickerView : AppCompatImageView {

    /**
     * 存放sticker的列表
     */
    private val mStickers: ArrayList<Sticker> by lazy { ArrayList<Sticker>() }

    /**
     * 当前选中的sticker
     */
    private var currentSticker: Sticker? = null

    /**
     * 画笔--Sticker的边框画笔
     */
    private lateinit var mStickerPaint: Paint
    /**
     * 画笔--选中sticker的背景画笔
     */
    private lateinit var mBgPaint: Paint
    /**
     * 控制点的画笔
     */
    private lateinit var mBtnPaint: Paint

    /**
     * Filled from attributes (defaults 20, 0.2 and 0.5) only by the constructors that receive an
     * AttributeSet; the single-argument constructor leaves all three at zero.
     */
    var maxStickerCount = 0
    var minStickerSizeScale = 0f
    var imageBeginScale = 0f

    /**
     * 删除按钮
     */
    private var deleteButton: StickerActionButton? = null
    /**
     * 缩放按钮
     */
    private var scaleButton: StickerActionButton? = null
    /**
     * 旋转按钮
     */
    private var rotateButton: StickerActionButton? = null
    /**
     * 复制按钮
     */
    private var copyButton: StickerActionButton? = null


    /**
     * Copied into mStickerPaint once by initPaints, so changing this or outLineWidth later does
     * not change the drawn border.
     */
    var outLineColor = 0

    var outLineWidth = 0

    /**
     * Set when ACTION_DOWN lands on a sticker.
     */
    private var lastTouchTime: Long = 0

    /**
     * Touch state
     */
    enum class TouchState {
        TOUCHING_INSIDE, // 触摸hud内部
        TOUCHING_OUTSIDE, // 触摸非hud区域
        PRESS_DELETE, // 按下删除按钮
        PRESS_COPY, // 按下复制按钮
        PRESS_ROTATE, // 按下旋转按钮
        PRESS_SCALE, // 按下托放按钮
        /**
         * Entered only from ACTION_POINTER_DOWN, and only when both of the first two pointers land
         * on stickers.
         */
        DOUBLE_TOUCH, // 双指触摸
    }


    /**
     * Set when ACTION_DOWN selects a sticker and cleared by any handled MOVE. On ACTION_UP a
     * still-true flag leaves touchState at TOUCHING_INSIDE, which marks a tap with no drag.
     */
    private var pendingClick = false

    interface StickerClickListener

    /**
     * 触摸点
     */
    private val lastPoint: PointF by lazy { PointF() }
    /**
     * Shared scratch rectangle for the four hit tests; its contents are valid only right after the
     * set call in each test.
     */
    private val tempRectF: RectF by lazy { RectF() }

    private var touchState = TouchState.TOUCHING_OUTSIDE

    /**
     * Baselines for the two-finger gesture. Zero means "no baseline", so the first scaleAndRotate
     * after ACTION_POINTER_UP only records values.
     */
    private var lastAngle = 0f
    private var lastSpan = 0f
    /**
     * Baseline angle for one-finger rotation; seeded on ACTION_DOWN over the rotate button and
     * reset to 0 on ACTION_UP.
     */
    private var lastRotation = 0f

    // 2 为圆形模式，其余按普通模式绘制
    private var mode = 1
    /**
     * -1 means unset, which lets stickerViewW fall back to the measured or screen width.
     */
    private var customWidth = -1
    /**
     * Zero means no upper cap in scaleSticker. In mode 2, drawBackgroundCircle overwrites it on
     * every draw.
     */
    private var radius = 0f
    private val btnStrokeWidth = 1f.dpToPx()
    /**
     * Dash of 5px on and 5px off with phase 1, used only for the mode 2 circle outline.
     */
    private val effects: PathEffect by lazy { DashPathEffect(floatArrayOf(5F, 5F), 1F) }
    /**
     * -1 means no selection; only drawSelectedSticker (mode 2) reads it, and out-of-range values
     * draw nothing.
     */
    private var selectedIndex = -1
    private var buttonMargin = 6f.dpToPx()
    /**
     * The last text sticker added; addTextSticker copies its style from this one.
     */
    private var oldSticker: Sticker? = null
    /**
     * Reused on every mode 2 draw to fill the selected sticker's quad behind it.
     */
    private var linePath = Path()
    /**
     * If corner 0 to corner 1 is at most this length (80dp), drawButtons asks for small buttons.
     */
    private var smallStickerThreshold = 80f.dpToPx()

    /**
     * Pivot for two-finger rotation. It is set once on ACTION_POINTER_DOWN and not updated during
     * MOVE, so the rotation centre stays where the fingers first landed.
     */
    private var touchMidPoint = PointF()


    /**
     * No attributes are read, so outLineWidth and outLineColor stay 0 (a hairline, transparent
     * border) and mode stays 1.
     */
    constructor(context: Context) : super(context) {
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // loadAttributes must run before initPaints, because the paints and buttons take
        // outLineWidth, outLineColor and mode at creation.
        loadAttributes(context, attrs)
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr) {
        loadAttributes(context, attrs)
        initPaints(context)
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet) {
        // recycle sits in finally so the TypedArray is released even if a getter throws.
        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StickerView)
        typedArray.run {
            try {
                imageBeginScale =
                    getFloat(R.styleable.StickerView_m_image_init_scale, 0.5f)
                maxStickerCount =
                    getInt(R.styleable.StickerView_m_max_count, 20)
                mode =
                    getInt(R.styleable.StickerView_m_type, 1)
                minStickerSizeScale =
                    getFloat(R.styleable.StickerView_m_image_min_size_scale, 0.2f)

                // The outline default is 1dp rounded to whole pixels; at density 2.75, for
                // example, 2.75 + 0.5 truncates to 3px.
                outLineWidth = getDimensionPixelSize(R.styleable.StickerView_m_outline_width,
                    context.dpToPx(1f))
                outLineColor = getColor(R.styleable.StickerView_m_outline_color, Color.WHITE)
            } finally {
                recycle()
            }
        }
    }

    /**
     * Order of preference: the width set through setWidth, then the measured width, then the
     * screen width. Stickers added before layout are therefore sized against the screen.
     */
    private val stickerViewW: Int
        get() {
            return when {
                customWidth != -1 -> this.customWidth
                measuredWidth > 0 -> measuredWidth
                else -> screenWidth
            }
        }

    /**
     * On API 30 and above it reads the display's real size; older versions use
     * displayMetrics.widthPixels.
     */
    private val screenWidth: Int
        get() {
            val point = Point()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.display!!.getRealSize(point)
            } else {
                point.x = resources.displayMetrics.widthPixels
            }
            return point.x
        }


    /**
     * Rounds half up by adding 0.5 before truncation; it is used for the 34dp initial size, the
     * 11dp vertical margins and the outline default.
     */
    private fun Context.dpToPx(dpValue: Float): Int {
        val scale = resources.displayMetrics.density // 屏幕密度
        return (dpValue * scale + 0.5f).toInt()
    }


    /**
     * Mode 2 path: only mStickers[selectedIndex] is drawn. A sticker not yet initialized gets the
     * fixed 34dp size and is centred; with a 400px-wide view and a 100px-wide sticker the x offset
     * is (400 − 100) / 2 = 150.
     */
    private fun drawSelectedSticker(canvas: Canvas) {
        if (selectedIndex < 0 || selectedIndex >= mStickers.size) return
        val sticker = mStickers[selectedIndex]

        // 初始化 sticker 的大小和位置
        if (!sticker.isInitialized()) {
            val initialSize = getContext().dpToPx(34F)
            sticker.setInitialSize(initialSize)
            val centerX = (measuredWidth - sticker.width()) / 2f
            val centerY = (measuredHeight - sticker.height()) / 2f
            sticker.matrix().postTranslate(centerX, centerY)
            sticker.updateMatrix()
            sticker.setInitialized(true)
        }

        // Indices 0..7 are four x,y corner pairs; per the hit tests, corner 0 holds copy, 1
        // delete, 2 scale and 3 rotate. The quad is filled before sticker.draw so the translucent
        // background sits behind the sticker.
        val points = sticker.mappedPoints()
        linePath.apply {
            reset()
            moveTo(points[0], points[1])
            lineTo(points[2], points[3])
            lineTo(points[4], points[5])
            lineTo(points[6], points[7])
            close()
        }.also { canvas.drawPath(it, mBgPaint) }

        sticker.draw(canvas)

        // 绘制边框
        canvas.drawLine(points[0], points[1], points[2], points[3], mStickerPaint)
        canvas.drawLine(points[2], points[3], points[4], points[5], mStickerPaint)
        canvas.drawLine(points[4], points[5], points[6], points[7], mStickerPaint)
        canvas.drawLine(points[6], points[7], points[0], points[1], mStickerPaint)
        // Buttons are drawn last so they sit on top of the border.
        drawButtons(sticker, canvas)
    }


    /**
     * Only acts when a sticker is already selected. It copies that sticker's matrix, shifts it by
     * 20px on each axis so the new one does not cover it exactly, and marks it initialized so the
     * draw pass will not re-centre it. With no selection the new sticker stays uninitialized and
     * is centred on first draw.
     */
    private fun setPreMatrix(sticker: Sticker) {
        // 前一个元素
        currentSticker?.let {
            sticker.matrix().apply {
                set(it.matrix())
                postTranslate(20f, 20f) // 相对前一个 Sticker 偏移
            }
            sticker.updateMatrix()
            sticker.setInitialized(true)
        }
    }

    /**
     * The border gets a 4px shadow layer. The four buttons take the current mode, so mode must
     * already be set.
     */
    private fun initPaints(context: Context) {
        mStickerPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = outLineWidth.toFloat()
            setShadowLayer(4f, 4f, 4f, ContextCompat.getColor(context, R.color.cC4C4C4))
            color = outLineColor
        }

        mBtnPaint = Paint().apply { isAntiAlias = true }
        mBgPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.c_40_black)
        }

        deleteButton = StickerActionButton(context, mode, StickerActionIndex.ACTION_REMOVE)
        scaleButton = StickerActionButton(context, mode, StickerActionIndex.ACTION_SCALE)
        rotateButton = StickerActionButton(context, mode, StickerActionIndex.ACTION_TRANS)
        copyButton = StickerActionButton(context, mode, StickerActionIndex.ACTION_COPY)
    }

    /**
     * The centre is the midpoint of diagonal corners 0 and 2 (indices 0/1 and 4/5). Each call
     * rotates by the change in finger angle around that centre; with a last angle of 30 and a new
     * one of 45, it posts a 15° rotation. A zero lastRotation only records the angle.
     */
    fun rotateSticker(evX: Float, evY: Float) {
        val midX = (currentSticker!!.mappedPoints()[0] + currentSticker!!.mappedPoints()[4]) / 2
        val midY = (currentSticker!!.mappedPoints()[1] + currentSticker!!.mappedPoints()[5]) / 2
        val angle = GestureMath.angle(evX, evY, midX, midY)

        if (lastRotation != 0f) {
            currentSticker!!.matrix().apply {
                postRotate(angle - lastRotation, midX, midY)
            }
            currentSticker!!.updateMatrix()
        }
        lastRotation = angle
    }


    /**
     * Touch(Pointer) 缩放和旋转图片
     */
    fun scaleAndRotate(event: MotionEvent) {
        // Pinch needs two pointers; with one left (after ACTION_POINTER_UP) this returns before
        // touching the matrix.
        if (event.pointerCount < 2) {
            return
        }

        // 计算中心点及中心点到右下角的距离
        val midX = (currentSticker!!.mappedPoints()[0] + currentSticker!!.mappedPoints()[4]) / 2
        val midY = (currentSticker!!.mappedPoints()[1] + currentSticker!!.mappedPoints()[5]) / 2
        // Half-diagonal of the sticker. Shrinking is allowed only while it exceeds minSize;
        // growing has no cap here.
        val currentSpan = distance(midX, midY,
            currentSticker!!.mappedPoints()[4],
            currentSticker!!.mappedPoints()[5])

        // Scale is the ratio of the new finger span to the last one: fingers going from 100 to
        // 120px apart scale by 1.2 around the sticker centre. Rotation is the change in finger
        // angle, pivoted on touchMidPoint.
        val touchSpan = GestureMath.spacing(event)
        val touchAngle = GestureMath.rotation(event)
        // A zero lastSpan also guards the division touchSpan / lastSpan.
        if (0f != lastSpan) {
            currentSticker!!.matrix().apply {
                // 双指间距变大时放大
                if (touchSpan - lastSpan > 0) {
                    postScale(touchSpan / lastSpan, touchSpan / lastSpan, midX, midY)
                } else if (currentSpan > currentSticker!!.minSize()) {
                    // 否则仅在大于最小尺寸时缩小
                    postScale(touchSpan / lastSpan, touchSpan / lastSpan, midX, midY)
                }

                // 按双指角度变化旋转
                postRotate(touchAngle - lastAngle, touchMidPoint.x, touchMidPoint.y)
            }

            currentSticker!!.updateMatrix()
        }
        // Baselines move forward on every call, so each MOVE applies only the change since the
        // previous one.
        lastSpan = touchSpan
        lastAngle = touchAngle
    }

    /**
     * 移除hud
     *
     * @param sticker 要移除的hud
     */
    fun removeSticker(sticker: Sticker) {
        // Clears both selection fields. ArrayList.remove uses equals, and a sticker not in the
        // list leaves the list unchanged.
        selectedIndex = -1
        mStickers.remove(sticker)
        currentSticker = null
        invalidate()
    }


    /** 缩放
     * Scale the sticker
     */
    fun scaleSticker(evX: Float, evY: Float) {
        // The target half-diagonal is the distance from the sticker centre to the finger, clamped
        // below by minSize and above by radius when each is non-zero. The current half-diagonal
        // comes from corners 0 and 2. Example: centre (200,200) and finger (300,200) give 100; a
        // 160px diagonal gives 80; the gap of 20 exceeds 10, so the scale is 1.25.
        val midX = (currentSticker!!.mappedPoints()[0] + currentSticker!!.mappedPoints()[4]) / 2
        val midY = (currentSticker!!.mappedPoints()[1] + currentSticker!!.mappedPoints()[5]) / 2
        var scale: Float
        var currentScale = distance(midX, midY, evX, evY)
        currentSticker!!.let {
            if (0f != it.minSize()) {
                if (currentScale < it.minSize()) {
                    currentScale = it.minSize()
                }
            }
        }
        if (0f != radius) { // 大于允许的最大值,直接设置为最大
            if (currentScale >= radius) {
                currentScale = radius
            }
        }
        val lastScale = distance(currentSticker!!.mappedPoints()[4], currentSticker!!.mappedPoints()[5],
            currentSticker!!.mappedPoints()[0],
            currentSticker!!.mappedPoints()[1]) / 2
        // A degenerate sticker with zero diagonal would divide by zero, so it is left unchanged.
        if (0f == lastScale) {
            return
        }

        scale = currentScale / lastScale
        // Gaps of 10px or less change nothing, so small finger moves near the current size leave
        // the sticker unchanged.
        if (Math.abs(currentScale - lastScale) > 10) {// 相差超过10才缩放
            currentSticker!!.let {
                it.matrix().apply {
                    postScale(scale, scale, midX, midY)
                }
                it.updateMatrix()
            }
        }

    }

    /**
     * Each hit test builds a rectangle centred on one corner of points(), totalWidth wide and
     * buttonSize tall. With no selection it returns false, which lets ACTION_DOWN fall through to
     * selectStickerAt. The copy button uses corner 0.
     */
    fun hitCopyButton(evX: Float, evY: Float): Boolean {
        return if (currentSticker != null) {
            tempRectF.set(currentSticker!!.points()[0] - (copyButton!!.totalWidth / 2),
                currentSticker!!.points()[1] - (copyButton!!.buttonSize / 2),
                currentSticker!!.points()[0] + (copyButton!!.totalWidth / 2),
                currentSticker!!.points()[1] + (copyButton!!.buttonSize / 2))
            return tempRectF.contains(evX, evY)
        } else false
    }

    /**
     * The delete button uses corner 1 (indices 2/3).
     */
    fun hitDeleteButton(evX: Float, evY: Float): Boolean {
        return if(currentSticker != null) {
            tempRectF.set(currentSticker!!.points()[2] - (deleteButton!!.totalWidth / 2),
                currentSticker!!.points()[3] - (deleteButton!!.buttonSize / 2),
                currentSticker!!.points()[2] + (deleteButton!!.totalWidth / 2),
                currentSticker!!.points()[3] + (deleteButton!!.buttonSize / 2))
            return tempRectF.contains(evX, evY)
        } else false
    }

    /**
     * The rotate button uses corner 3 (indices 6/7).
     */
    fun hitRotateButton(evX: Float, evY: Float): Boolean {
        return if(currentSticker != null) {
            tempRectF.set(currentSticker!!.points()[6] - (rotateButton!!.totalWidth / 2),
                currentSticker!!.points()[7] - (rotateButton!!.buttonSize / 2),
                currentSticker!!.points()[6] + (rotateButton!!.totalWidth / 2),
                currentSticker!!.points()[7] + (rotateButton!!.buttonSize / 2))
            return tempRectF.contains(evX, evY)
        } else false
    }

    /**
     * The scale button uses corner 2 (indices 4/5).
     */
    fun hitScaleButton(evX: Float, evY: Float): Boolean {
        return if(currentSticker != null) {
            tempRectF.set(currentSticker!!.points()[4] - (scaleButton!!.totalWidth / 2),
                currentSticker!!.points()[5] - (scaleButton!!.buttonSize / 2),
                currentSticker!!.points()[4] + (scaleButton!!.totalWidth / 2),
                currentSticker!!.points()[5] + (scaleButton!!.buttonSize / 2))
            return tempRectF.contains(evX, evY)
        } else false
    }

    /**
     * Searches from the top. Each outline is clipped to the view bounds, so parts of a sticker
     * outside the view cannot be hit, and the coordinates are truncated to ints. On a hit, the
     * sticker is swapped with the last element: it draws on top, and the one it swapped with takes
     * its old slot. A miss leaves the selection as it was.
     */
    fun selectStickerAt(evX: Float, evY: Float): Boolean {
        val stickerCount = mStickers.size
        val bounds = Region(0, 0, measuredWidth, measuredHeight)
        val region = Region()


        // 从最上层开始查找被触摸的sticker
        for (i in stickerCount - 1 downTo 0) {
            val sticker = mStickers[i]
            region.setEmpty()
            region.setPath(sticker.outlinePath(), bounds)
            if (region.contains(evX.toInt(), evY.toInt())) {
                currentSticker = sticker
                selectedIndex = mStickers.size - 1

                Collections.swap(mStickers, i, mStickers.size - 1)
                return true
            }
        }

        return false
    }

    /**
     * Straight-line (Euclidean) length measured through a one-segment path; for example (0,0) to
     * (3,4) gives 5.
     */
    fun distance(moveX: Float, moveY: Float, lineX: Float, lineY: Float): Float {
        val path = Path()
        path.moveTo(moveX, moveY)
        path.lineTo(lineX, lineY)
        return PathMeasure(path, false).length
    }

    /**
     * 移动hud
     *
     * @param dx x位移量
     * @param dy y位移量
     */
    fun moveSticker(dx: Float, dy: Float) {
        // Does nothing without a selection; dx and dy are view pixels since the previous touch
        // event.
        currentSticker?.let {
            it.matrix().apply {
                postTranslate(dx, dy)
            }
            it.updateMatrix()
        }
    }

    /**
     * 更新文字
     *
     * @param f 文字大小
     * @param txt 文字
     */
    fun updateText(f: Float, txt: String) {
        // Only a StickerTextView is changed, but any selected sticker triggers a redraw.
        currentSticker?.let { t ->
            when (t) {
                is StickerTextView -> t.updateAttributes(size = f, text = txt)
            }

            invalidate()
        }
    }

    fun updateTypeface(typeface: Typeface, id: String?) {
        currentSticker?.let {
            when (it) {
                is StickerTextView -> {
                    // A null id is stored as an empty string.
                    it.setTabId(id ?: "")

                    it.updateAttributes(size = null, text = null, typeface = typeface)
                }
            }
            invalidate()
        }
    }

    fun updateTextLayout(isVerticalMode: Boolean, gravity: Int) {
        currentSticker?.let {
            when (it) {
                is StickerTextView -> {
                    // Type 0 text gets a box sized from the view width. With a width of 800,
                    // vertical mode passes 200 then 400, and horizontal mode passes 400 then 200.
                    if (it.type == 0) {
                        if (isVerticalMode) {
                            it.setTypeAndSize(0, measuredWidth / 4, measuredWidth / 2)
                        } else {
                            it.setTypeAndSize(0, measuredWidth / 2, measuredWidth / 4)
                        }
                    }
                    it.updateAttributes(isVertical = isVerticalMode, gravity = gravity)
                }
            }
            invalidate()
        }
    }

    /**
     * Returns the first FitDrawableRenderer in list (draw) order as a bitmap, whichever sticker is
     * selected.
     */
    fun getCurrentDrawable(): Bitmap? {
        for (s in mStickers) {
            when (s) {
                is FitDrawableRenderer -> {
                    return s.drawable.toBitmap()
                }
            }
        }
        return null
    }

    fun getCurrentSticker(): Sticker? {
        return currentSticker
    }


    /**
     * Only the first TextDrawable in list order is checked; if its text is blank the result is
     * null, even when a later one has text.
     */
    fun getCurrentTextDrawable(): Bitmap? {
        // 只检查第一个文字sticker
        for (s in mStickers) {
            if (s !is TextDrawable) continue
            if (s.text.isNotBlank()) {
                return s.renderToBitmap()
            }
            break
        }
        return null
    }

    /**
     * Returns the bottom-most sticker, and only when at least two exist.
     */
    fun getLastSticker(): Sticker? {
        if (mStickers.size <= 1) return null
        return mStickers[0]
    }

    fun getOldSticker(): Sticker? {
        return oldSticker
    }

    /**
     * 添加自定义图形
     */
    fun addDrawableSticker(drawable: Drawable, scale: Float, tabId: String) {
        // A square whose side is a fraction of the view width; with a width of 1080 and scale 0.5
        // the side is 540px.
        val size = (stickerViewW * scale).toInt()

        val sticker = FitDrawableRenderer(drawable,
            stickerViewW,
            size,
            size)

        sticker.setTabId(tabId)

        // Must run before currentSticker is reassigned, so the offset is taken from the sticker
        // that was selected before.
        setPreMatrix(sticker)

        mStickers.add(sticker)
        selectedIndex = mStickers.size - 1
        currentSticker = sticker

        invalidate()

    }

    /**
     * 添加文字
     *
     * @param type 文字类型
     */
    fun addTextSticker(isVerticalMode: Boolean, gravity: Int, type: Int = -1) {
        val sticker: StickerTextView
        val old = oldSticker
        // If the previous sticker is not a text sticker, the method returns without adding
        // anything.
        if (old != null) {
            // 存在上一个文字sticker时基于其复制
            val previous = (old as? StickerTextView) ?: return
            sticker = previous.copy(true)
            // The copy is reset when the orientation or gravity differs or the previous text is
            // not empty. Its text is cleared and the layout reapplied, while the previous typeface
            // is kept.
            if (isVerticalMode != previous.textView.isVerticalMode() || previous.textView.text != "" || gravity != previous.textView.gravity) {
                if (sticker.type == 0) {
                    if (isVerticalMode) {
                        sticker.setTypeAndSize(0, measuredWidth / 4, measuredWidth / 2)
                    } else {
                        sticker.setTypeAndSize(0, measuredWidth / 2, measuredWidth / 4)
                    }
                }
                sticker.updateAttributes(size = null, text = "", typeface = previous.typeface, isVertical = isVerticalMode, gravity = gravity)
            }
        } else {
            sticker = StickerTextView(context)
            if (type == 0) {
                // Deferred with post so that measuredWidth is read after any pending layout.
                post {
                    sticker.setTypeAndSize(0, measuredWidth / 2, measuredWidth / 4)
                    invalidate()
                }
            }
        }

        // The new sticker becomes the template for the next text sticker.
        oldSticker = sticker
        mStickers.add(sticker)
        selectedIndex = mStickers.size - 1
        currentSticker = sticker
        invalidate()
    }

    fun setWidth(width: Int) {
        // Affects stickerViewW only, so it applies to stickers added after this call.
        this.customWidth = width
    }

    fun setRadius(radius: Float) {
        // In mode 2 the next draw replaces this value through drawBackgroundCircle.
        this.radius = radius
    }

    fun setmClickListener(mClickListener: StickerClickListener) {
    }

    /**
     * 清除选中状态
     */
    fun clearSelection() {
        // Only currentSticker is cleared; selectedIndex keeps its value and the screen is not
        // redrawn until the next invalidate.
        currentSticker = null
    }


    fun setCurrentSticker(ticker: Sticker) {
        // Adds and selects without initializing, so the next draw gives it the 34dp size and
        // centres it.
        mStickers.add(ticker)
        selectedIndex = mStickers.size - 1
        currentSticker = ticker
        invalidate()
    }


    /**
     * 计算双指触摸点
     */
    fun calculateMidPoint(event: MotionEvent?): PointF {
        // Always returns the shared touchMidPoint instance. It is zeroed when fewer than two
        // pointers exist, and left at its previous value if reading pointer 1 throws.
        if (event == null || event.pointerCount < 2) {
            touchMidPoint.set(0f, 0f)
            return touchMidPoint
        }
        try {
            val x = event.getX(0) + event.getX(1)
            val y = event.getY(0) + event.getY(1)
            touchMidPoint.set(x / 2, y / 2)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        }
        return touchMidPoint
    }


    /**
     * 自动吸附边界
     */
    fun fitStickerToBounds(sticker: Sticker, isFirst: Boolean = true) {
        // Changes the sticker's points array in place. The PointF list below is a snapshot, so
        // neighbour corners keep their positions from before this pass.
        val stickerPoints = sticker.points()

        val points = arrayListOf(PointF(stickerPoints[0], stickerPoints[1]),
            PointF(stickerPoints[2], stickerPoints[3]),
            PointF(stickerPoints[4], stickerPoints[5]),
            PointF(stickerPoints[6], stickerPoints[7]))

        // Each corner is paired with a neighbour: 0↔1 and 2↔3 when width() exceeds height(),
        // otherwise 0↔3 and 1↔2. A corner past an edge slides along the line through its neighbour
        // until it reaches that edge.
        points.forEachIndexed { index, pointF ->
            val point = if (sticker.width() > sticker.height()) {
                when (index) {
                    0 -> points[index + 1]
                    1 -> points[index - 1]
                    2 -> points[index + 1]
                    else -> points[index - 1]
                }
            } else {
                when (index) {
                    0 -> points[index + 3]
                    1 -> points[index + 1]
                    2 -> points[index - 1]
                    else -> points[index - 3]
                }
            }


            // The offset cancels the grandparent's vertical translation; a translationY of −50
            // gives a top of 50.
            val top = -((parent.parent as? View)?.translationY ?: 0f)


            // The side margins are half of stick_width; the top and bottom margins are 11dp inside
            // the shifted top and bottom.
            val isLeftBound = pointF.x < resources.getDimension(R.dimen.stick_width) / 2
            val isRightBound =
                pointF.x > measuredWidth - resources.getDimension(R.dimen.stick_width) / 2
            val isTopBound = pointF.y < top + getContext().dpToPx(11F)
            val isBottomBound = pointF.y > (measuredHeight - top) - getContext().dpToPx(11F)

            // 到达边界,修正

            if (isLeftBound) {
                sticker.points()[1 + index * 2] =
                    (point.y - pointF.y) / (point.x - pointF.x) * -pointF.x + pointF.y
                sticker.points()[index * 2] =
                    resources.getDimension(R.dimen.stick_width) / 2
            } else if (isRightBound) {
                sticker.points()[index * 2] =
                    measuredWidth - resources.getDimension(R.dimen.stick_width) / 2
                sticker.points()[index * 2 + 1] =
                    (point.y - pointF.y) / (point.x - pointF.x) * (measuredWidth - pointF.x) + pointF.y
            } else if (isTopBound) {
                sticker.points()[index * 2 + 1] = top + getContext().dpToPx(11F)
                sticker.points()[index * 2] =
                    (top - pointF.y) * (point.x - pointF.x) / (point.y - pointF.y) + pointF.x
            } else if (isBottomBound) {
                sticker.points()[index * 2 + 1] =
                    (measuredHeight - top) - getContext().dpToPx(11F)
                sticker.points()[index * 2] =
                    ((measuredHeight - top) - pointF.y) * (point.x - pointF.x) / (point.y - pointF.y) + pointF.x
            }
        }
        // Because of else-if, each pass fixes only one edge per corner; the second pass handles a
        // corner that was outside two edges.
        if (isFirst) fitStickerToBounds(sticker,
            false) // 再校验一次
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Mode 2 draws the circle first, then only the selected sticker; other modes draw all
        // stickers.
        if (mode == 2) {
            drawBackgroundCircle(canvas)
            drawSelectedSticker(canvas)
        } else {
            drawAllStickers(canvas)
        }

    }


    /**
     * Only pointer 0 supplies evX and evY. touchState set on ACTION_DOWN lasts until the next
     * ACTION_DOWN. In mode 2, touches outside every sticker and button return false so parents can
     * handle them; other modes consume every event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val evX = event.getX(0)
        val evY = event.getY(0)
        var midPoint = PointF()

        // Sticker centre from diagonal corners 0 and 2, used to seed the rotation angle.
        currentSticker?.let {
            midPoint = PointF(
                (it.mappedPoints()[0] + it.mappedPoints()[4]) / 2,
                (it.mappedPoints()[1] + it.mappedPoints()[5]) / 2,
            )
        }
        val action = event.action and MotionEvent.ACTION_MASK

        when (action) {
            MotionEvent.ACTION_UP -> {
                 // Delete needs both the press and the release on the delete button. Mode 2
                 // removes the sticker; other modes only deselect it.
                 if (touchState == TouchState.PRESS_DELETE && hitDeleteButton(evX, evY)) {

                     if (mode == 2){
                         currentSticker?.let {
                             removeSticker(it)
                         }
                     }
                     else if(currentSticker != null){
                         currentSticker = null
                         invalidate()
                     }

                } else if (touchState == TouchState.PRESS_COPY && hitCopyButton(evX, evY)){
                     // In modes 1 and 2, a release on the copy button calls discardSticker, which
                     // removes the current sticker.
                     if (mode == 2 || mode == 1)  {
                         currentSticker?.let {
                             discardSticker(it)
                         }
                     }

                } else if (touchState == TouchState.TOUCHING_INSIDE || touchState == TouchState.PRESS_SCALE || touchState == TouchState.PRESS_ROTATE) {
                     // The rotation baseline is cleared. A tap (no move) keeps TOUCHING_INSIDE;
                     // anything else returns to TOUCHING_OUTSIDE.
                     lastRotation = 0f
                    if (touchState != TouchState.TOUCHING_INSIDE || !pendingClick) {
                        touchState = TouchState.TOUCHING_OUTSIDE
                        invalidate()
                    }
                }else if (touchState == TouchState.TOUCHING_OUTSIDE && currentSticker != null){
                    currentSticker = null
                    invalidate()
                }
            }
            MotionEvent.ACTION_DOWN -> {
                // Order sets priority: copy, rotate, delete, scale, then the stickers, so a button
                // over another sticker wins.
                when {
                    hitCopyButton(evX, evY) -> {
                        touchState = TouchState.PRESS_COPY
                    }
                    hitRotateButton(evX, evY) -> {
                        // Seeds the baseline so the first MOVE rotates only by the change since
                        // the press.
                        lastRotation = GestureMath.angle(evX, evY, midPoint.x, midPoint.y)
                        touchState = TouchState.PRESS_ROTATE
                    }
                    hitDeleteButton(evX, evY) -> {
                        touchState = TouchState.PRESS_DELETE
                    }
                    hitScaleButton(evX, evY) -> {
                        touchState = TouchState.PRESS_SCALE
                    }
                    selectStickerAt(evX, evY) -> { // onClick
                        pendingClick = true
                        touchState = TouchState.TOUCHING_INSIDE
                        System.currentTimeMillis()
                        lastTouchTime = System.currentTimeMillis()
                    }
                    else -> {
                        touchState = TouchState.TOUCHING_OUTSIDE
                    }
                }

            }
            // Deltas are relative to where pointer 0 was at the previous event.
            MotionEvent.ACTION_MOVE -> {
                val dx = evX - lastPoint.x
                val dy = evY - lastPoint.y

                if (touchState == TouchState.PRESS_ROTATE) {
                    pendingClick = false
                    rotateSticker(evX, evY)
                    invalidate()
                }
                if (touchState == TouchState.PRESS_SCALE) {
                    pendingClick = false
                    scaleSticker(evX, evY)
                    invalidate()
                }
                // Two-finger changes apply only in mode 1.
                if (touchState == TouchState.DOUBLE_TOUCH) {
                    pendingClick = false
                    if (mode == 1) {
                        scaleAndRotate(event)
                        invalidate()
                    }
                }

                // drag
                if (touchState == TouchState.TOUCHING_INSIDE) {
                    pendingClick = false
                    // Dragging applies only in mode 1.
                    if (mode == 1) {
                        moveSticker(dx, dy)
                        invalidate()
                    }

                }

            }
            // Records the pinch baselines. Each selectStickerAt call can swap and select, so the
            // sticker under the second pointer ends up as the current one.
            MotionEvent.ACTION_POINTER_DOWN -> {
                touchMidPoint =
                    calculateMidPoint(event)
                lastSpan = GestureMath.spacing(event)
                lastAngle = GestureMath.rotation(event)
                if (selectStickerAt(event.getX(0), event.getY(0)) && selectStickerAt(
                        event.getX(1),
                        event.getY(1))
                ) {
                    touchState = TouchState.DOUBLE_TOUCH
                }
            }
            // Clearing the baselines makes the next pinch start fresh; touchState stays
            // DOUBLE_TOUCH, and scaleAndRotate ignores single-pointer moves.
            MotionEvent.ACTION_POINTER_UP -> {
                lastSpan = 0f
                lastAngle = 0f
            }
        }

        // Stored after every event, so the next MOVE measures from here.
        lastPoint.x = evX
        lastPoint.y = evY
        return if (mode == 2) touchState != TouchState.TOUCHING_OUTSIDE else true
    }

    fun drawBackgroundCircle(canvas: Canvas) {
        // The radius is recomputed on every draw as 0.725 of half the width (a width of 800 gives
        // 290), and it also caps scaleSticker.
        radius = width / 2f * 0.725f
        // mBtnPaint is shared with the buttons, so it is reset before restyling.
        mBtnPaint.apply {
            reset()
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = btnStrokeWidth.toFloat()
            pathEffect = effects
        }
        canvas.drawCircle(width / 2f,
            height / 2f,
            radius,
            mBtnPaint)
    }

    fun drawButtons(sticker: Sticker, canvas: Canvas) {
        mBtnPaint.apply {
            reset()
            isAntiAlias = true
        }

        // Clamps the corners to the view before the button positions are read from points().
        fitStickerToBounds(sticker)

        // sticker 较小时使用小按钮
        val smallButton = GestureMath.distance(sticker.points()[0],
            sticker.points()[1],
            sticker.points()[2],
            sticker.points()[3]) <= smallStickerThreshold

        // While scaling only the scale button is shown, and while rotating only the rotate button;
        // the flag passed marks the pressed one.
        if (touchState != TouchState.PRESS_SCALE && touchState != TouchState.PRESS_ROTATE) {
            deleteButton?.draw(sticker.points()[2],
                sticker.points()[3],
                canvas,
                mBtnPaint,
                isSmallBtn = smallButton)
            copyButton?.draw(sticker.points()[0],
                sticker.points()[1],
                canvas,
                mBtnPaint,
                isSmallBtn = smallButton)

        }

        if (touchState != TouchState.PRESS_ROTATE) {
            scaleButton?.draw(sticker.points()[4],
                sticker.points()[5],
                canvas,
                mBtnPaint,
                touchState == TouchState.PRESS_SCALE,
                smallButton)
        }

        if (touchState != TouchState.PRESS_SCALE) {
            rotateButton?.draw(sticker.points()[6],
                sticker.points()[7],
                canvas,
                mBtnPaint,
                touchState == TouchState.PRESS_ROTATE,
                smallButton)
        }
    }

    /**
     * Draws in list order. Uninitialized stickers get the fixed 34dp size and are centred, and
     * only the current sticker gets a border and buttons.
     */
    fun drawAllStickers(canvas: Canvas) {
        for (sticker in mStickers) {
            // 首次绘制时初始化大小和位置
            if (!sticker.isInitialized()) {
                Math.sqrt((sticker.width() * sticker.width() + sticker.height() * sticker.height()).toDouble())
                val initialSize =  getContext().dpToPx(34F)
                sticker.setInitialSize(initialSize) // 固定大小为34dp

                val centerX = (measuredWidth - sticker.width()) / 2f
                val centerY = (measuredHeight - sticker.height()) / 2f
                sticker.matrix().postTranslate(centerX, centerY)
                sticker.updateMatrix()
                sticker.setInitialized(true)
            }
            sticker.draw(canvas)
            if (sticker !== currentSticker) {
                continue
            }

            // 绘制选中 sticker 的边框和按钮
            val points = currentSticker!!.mappedPoints()
            canvas.drawLine(points[0], points[1], points[2], points[3], mStickerPaint)
            canvas.drawLine(points[2], points[3], points[4], points[5], mStickerPaint)
            canvas.drawLine(points[4], points[5], points[6], points[7], mStickerPaint)
            canvas.drawLine(points[6], points[7], points[0], points[1], mStickerPaint)


            drawButtons(sticker, canvas)
        }
    }

    /**
     * 丢弃选中的hud
     */
    fun discardSticker(sticker: Sticker) {
        // Same steps as removeSticker: clears the selection, removes by equality and redraws.
        selectedIndex = -1
        mStickers.remove(sticker)
        currentSticker = null
        invalidate()
    }
}
