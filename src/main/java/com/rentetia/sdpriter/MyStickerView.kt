/*
 * Image view that keeps a list of stickers but draws only the one at currentIndex, over a filled
 * quadrilateral of its bound points. Assigning a non-null currentSticker appends it to the list
 * and makes it the drawn one; addDrawableSticker and addTextSticker both go through that setter.
 * The update methods change the current sticker's text, layout or font when it is a
 * StickerTextView and then invalidate. On its first draw a sticker gets an initial size and is
 * centered in the view; each constructor reads XML attributes before building the paints and
 * action buttons.
 */
package com.rentetia.sdpriter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.rentetia.weights.R
import com.rentetia.weights.sticker.StickerActionIndex
import unnamed.FitDrawableRenderer
import unnamed.Sticker
import unnamed.StickerActionButton
import unnamed.StickerTextView

class MyStickerView : AppCompatImageView {

    /**
     * Read only while initPaints builds the four action buttons during construction; later changes
     * do not reach those buttons.
     */
    var controlType = 2
    lateinit var removeIcon: StickerActionButton
    lateinit var scaleIcon: StickerActionButton
    lateinit var transIcon: StickerActionButton
    lateinit var copyIcon: StickerActionButton

    private val mStickersLazy = lazy { createStickerList() }
    private val mStickers by mStickersLazy
    private var textSticker: Sticker? = null
    private var maxCount = 0
    private var minSizeScale = 0f
    var imageBeginScale = 0f
    var outLineWidth: Int = 0
    var outLineColor: Int = 0
    private var outlinePaint: Paint? = null
    private var bitmapPaint: Paint? = null
    private lateinit var mBgPaint: Paint
    private var fixedWidth: Int = -1
    private var currentIndex = -1
    private var path = Path()
    var drawRound = true
    /**
     * Non-null values are appended, so setting the same sticker twice leaves two entries; null
     * keeps the list and currentIndex as they are. Every assignment triggers a redraw.
     */
    var currentSticker: Sticker? = null
        set(value) {
            value?.let {
                mStickers += it
                currentIndex = mStickers.size - 1
            }
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context) {
        initPaints(context)
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(context, attrs)
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initAttrs(context, attrs)
        initPaints(context)
    }

    private fun getScreenWidth(): Int {
        val width: Int
        val point = Point()
        // Below API R the width comes from the display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display!!.getRealSize(point)
        } else {
            point.x = resources.displayMetrics.widthPixels
        }
        width = point.x
        return width
    }

    private fun getStickerViewW(): Int {
        // Precedence: fixedWidth when not -1, then a positive measured width, then the screen
        // width, which covers calls before the first measure.
        val w = if (fixedWidth != -1) {
            fixedWidth
        } else if (measuredWidth > 0) {
            measuredWidth
        } else {
            getScreenWidth()
        }
        return w
    }

    private fun initPaints(context: Context) {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = outLineWidth.toFloat()
            setShadowLayer(4f, 4f, 4f, ContextCompat.getColor(context, R.color.cC4C4C4))
            color = outLineColor
        }.let { outlinePaint = it }

        Paint().apply {
            isAntiAlias = true
        }.let { bitmapPaint = it }

        Paint().apply {
            color = ContextCompat.getColor(context, R.color.c_40_black)
        }.let { mBgPaint = it }


        removeIcon = StickerActionButton(context, controlType, StickerActionIndex.ACTION_REMOVE)
        scaleIcon = StickerActionButton(context, controlType, StickerActionIndex.ACTION_SCALE)
        transIcon = StickerActionButton(context, controlType, StickerActionIndex.ACTION_TRANS)
        copyIcon = StickerActionButton(context, controlType, StickerActionIndex.ACTION_COPY)
    }

    private fun createStickerList(): ArrayList<Sticker> {
        return arrayListOf()
    }

    fun addDrawableSticker(drawable: Drawable, init: Float, textureType: Int) {
        // Height is the width scaled by init and truncated: 1080 px wide with init 0.5 gives 540.
        val h: Int = (getStickerViewW() * init).toInt()
        FitDrawableRenderer(drawable, getStickerViewW(), h, h).apply {
            index = textureType
            // Assigning through the setter adds the renderer to the list and makes it the drawn
            // sticker.
            currentSticker = this
        }
    }

    fun dpToPx(c: Context, dpValue: Float): Int {
        val d = c.resources.displayMetrics.density
        // Adds 0.5 before truncating to round: 34 dp at density 2.75 is 93.5, giving 94 px.
        return (dpValue * d + 0.5f).toInt()
    }

    fun addTextSticker(isVerticalMode: Boolean, gravity: Int) {
        val newStickerText = if (textSticker != null) {
            // A previous text sticker that is not a StickerTextView ends the call with nothing
            // changed.
            val tText = textSticker as? StickerTextView ?: return
            tText.copy(true).also {
                // The copy is reset to empty text with the requested mode and gravity when either
                // setting differs or the previous sticker holds any text; otherwise it keeps the
                // copied attributes.
                if (isVerticalMode != tText.textView.isVerticalMode() || tText.textView.text.toString() != "" || gravity != tText.textView.gravity) {
                    it.updateAttributes(null, "", isVertical = isVerticalMode, gravity = gravity)
                }
            }
        } else {
            StickerTextView(context)
        }
        textSticker = newStickerText
        currentSticker = textSticker
    }

    fun removeSticker(sticker: Sticker){
        // A negative index makes drawCurrentSticker draw nothing until another sticker is
        // assigned; assigning null below adds nothing to the list.
        currentIndex = -1
        mStickers.remove(sticker)
        currentSticker = null
        invalidate()
    }

    fun updateText(textSize: Float, txt: String) {
        // Any non-null current sticker is invalidated, but only a StickerTextView receives the new
        // values.
        currentSticker?.let {
            if (it is StickerTextView) {
                it.updateAttributes(textSize, txt)
            }
            invalidate()
        }
    }

    fun updateTextLayout(isVerticalMode: Boolean, gravity: Int) {
        currentSticker?.let {
            if (it is StickerTextView) {
                it.updateAttributes(null, null, isVertical = isVerticalMode, gravity = gravity)
            }
            invalidate()
        }
    }

    fun updateTextFont(typeface: Typeface, id: String?) {
        currentSticker?.let {
            if (it is StickerTextView) {
                it.setTabId(id ?: "")
                it.updateAttributes(null, null, typeface)
            }
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCurrentSticker(canvas)
    }

    private fun drawCurrentSticker(canvas: Canvas) {
        // Nothing is drawn while the index is -1 or outside the list.
        if (currentIndex >= 0 && currentIndex < mStickers.size) {
            val sticker = mStickers[currentIndex]
            // 首次绘制：设置操作图标尺寸并居中
            if (!sticker.isInitialized()) {
                val a = dpToPx(context, 34f)
                sticker.setInitialSize(a)
                // Moves the sticker's center to the origin, then to the view center: a 200 by 100
                // sticker in a 1080 by 720 view ends up offset by 440 and 310.
                sticker.getMatrix().postTranslate(-sticker.getWidth() / 2f, -sticker.getHeight() / 2f)
                sticker.getMatrix().postTranslate(measuredWidth / 2f, measuredHeight / 2f)
                sticker.updateMatrix()
                // The flag limits the sizing and centering to the first draw of each sticker.
                sticker.setInitialized(true)
            }

            // Eight values, the x and y of four corners in order, traced as one closed path for
            // the background fill.
            val box = currentSticker!!.getBoundPoints()
            if (drawRound) {
                path.reset()
                path.moveTo(box.get(0), box.get(1))
                path.lineTo(box.get(2), box.get(3))
                path.lineTo(box.get(4), box.get(5))
                path.lineTo(box.get(6), box.get(7))
                path.close()
                canvas.drawPath(path, mBgPaint)
            }
            sticker.draw(canvas)
        }
    }

    private fun initAttrs(context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.StickerView)
        try {
            // Defaults when an attribute is absent: scale 0.5, at most 20 stickers, minimum size
            // scale 0.2, and outline color -1.
            imageBeginScale = a.getFloat(R.styleable.StickerView_m_image_init_scale, 0.5f)
            maxCount = a.getInt(R.styleable.StickerView_m_max_count, 20)
            minSizeScale = a.getFloat(R.styleable.StickerView_m_image_min_size_scale, 0.2f)
            // 默认1dp
            outLineWidth = a.getDimensionPixelSize(R.styleable.StickerView_m_outline_width, dpToPx(context, 1f))
            outLineColor = a.getColor(R.styleable.StickerView_m_outline_color, -1)
        } finally {
            // Recycled in finally so the typed array is returned even if a read throws.
            a.recycle()
        }
    }
}
