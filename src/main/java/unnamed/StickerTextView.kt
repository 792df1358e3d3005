/*
 * A sticker whose content is a VerticalTextView laid out off-screen and drawn through the
 * sticker's matrix. updateSize works out the size: type -1 wraps the text plus 10dp, type 0 forces
 * the width and height set earlier, and the measured size is written back as the sticker's size.
 * updateAttributes changes text properties, remeasures and shifts the matrix so the sticker grows
 * or shrinks about its center. copy builds a new sticker with the same text settings, matrix, type
 * and size.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.rentetia.weights.R
import com.rentetia.weights.sticker.VerticalTextView
import kotlin.text.isBlank
import com.rentetia.ui.R as UiR

/**
 * 文字贴纸，使用 [VerticalTextView] 绘制文字
 */
class StickerTextView(private val context: Context) : Sticker() {
    /**
     * Mirrors textView.typeface so copy can carry it over; only applyProperties changes it from
     * the default.
     */
    var typeface: Typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        private set

    /**
     * Sizing mode read by updateSize: -1 wraps the content, 0 uses the fixed width and height, and
     * any other value skips measuring and keeps the last measurement.
     */
    var type = -1
        private set

    val textView = VerticalTextView(context)

    init {
        setCreateTime(System.currentTimeMillis())
        textView.apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            hint = context.getString(R.string.hint_double_click_to_input)
            setHintTextColor(context.resources.getColor(UiR.color.white))
            setTextColor(context.resources.getColor(UiR.color.white))
            this.gravity = (Gravity.CENTER)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils2.dp2px(18f).toFloat())
            setVerticalMode(false)
        }
        setMatrix(Matrix())
        setBounds(FloatArray(8))
        setMappedBounds(FloatArray(8))
        setCornerPoints(floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,))
        // Measures once at construction so the sticker has a width and height before refreshBounds
        // uses them.
        updateSize()
        refreshBounds()
    }

    /**
     * The copy's type and typeface are set after its text settings but before updateSize, so the
     * copy is measured in the source's sizing mode, and with type 0 at the copied width and
     * height.
     */
    override fun copy(isPre: Boolean): StickerTextView {
        val copy = StickerTextView(context)
        copy.textView.apply {
            text = textView.text.toString()
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize)
            setVerticalMode(textView.isVerticalMode())
            setTypeface(textView.typeface)
            copy.setStickerInfo(this@StickerTextView.getStickerInfo())
            copy.setCopied(true)
            hint = textView.hint
            this.gravity = textView.gravity
            // Assigns the same LayoutParams object the source view holds, not a new one.
            layoutParams = textView.layoutParams
        }
        // A new Matrix built from the source's values, so moving one sticker later leaves the
        // other in place.
        copy.setMatrix(Matrix(getMatrix()))

        copy.apply {
            type = this@StickerTextView.type
            typeface = this@StickerTextView.typeface
            setHeight(this@StickerTextView.getHeight())
            setWidth(this@StickerTextView.getWidth())
            updateSize()
            refreshBounds()
        }
        return copy
    }

    /**
     * save and restore scope the concat, so the caller's canvas transform is unchanged after the
     * text is drawn.
     */
    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(getMatrix())
        textView.draw(canvas)
        canvas.restore()
    }

    fun updateSize() {
        when (type) {
            -1 -> {
                textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                // With nothing to measure the method returns early, so layout and the sticker size
                // keep their previous values.
                if (textView.measuredWidth == 0 || textView.measuredHeight == 0) return
                // For example, text measuring 100 by 40 px, with 10dp being 30 px, is measured
                // again at exactly 130 by 70.
                val offset = DensityUtils2.dp2px(10f)
                textView.measure(
                    View.MeasureSpec.makeMeasureSpec((textView.measuredWidth + offset), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(textView.measuredHeight + offset, View.MeasureSpec.EXACTLY)
                )
            }

            // 使用已设置的固定宽高
            0 -> {
                textView.measure(
                    View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY)
                )
            }
        }
        // Laying out at the origin sizes the view in its own coordinates; the matrix, not the
        // layout, places it on the canvas.
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
        setWidth(textView.measuredWidth)
        setHeight(textView.measuredHeight)
    }


    /**
     * Draws only the text view, without the matrix; createBitmap throws if the width or height is
     * zero.
     */
    fun renderToBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        textView.draw(canvas)
        return bitmap
    }

    /**
     * With type 0 this makes updateAttributes measure at exactly the given size and shift the
     * matrix by half the change, keeping the center fixed.
     */
    fun setTypeAndSize(type: Int, width: Int, height: Int) {
        this.type = type
        setWidth(width)
        setHeight(height)
        updateAttributes()
    }

    fun applyProperties(
        text: String?,
        textSize: Float?,
        typeface: Typeface?,
        isVerticalMode: Boolean?,
        gravity: Int?
    ) {
        // Blank text brings back the input hint and any other text clears it; a null text leaves
        // both text and hint as they are.
        text?.let {
            if (it.isBlank()) {
                textView.hint = context.getString(R.string.hint_double_click_to_input)
            } else {
                textView.hint = ""
            }
            textView.text = it
        }
        // Each null argument leaves its property unchanged.
        gravity?.let { textView.gravity = it }
        textSize?.let { textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        typeface?.let {
            textView.typeface = it
            this.typeface = it
        }
        isVerticalMode?.let { textView.setVerticalMode(it) }
    }

    /**
     * 修改文字属性并且刷新页面
     */
    fun updateAttributes(
        size: Float? = null,
        text: String? = null,
        typeface: Typeface? = null,
        isVertical: Boolean? = null,
        gravity: Int? = null
    ) {

        // The old size is read before any change so the center shift can be computed: growing from
        // 100 to 140 px wide pre-translates by -20 in the sticker's own space.
        val oldWidth = textView.measuredWidth
        val oldHeight = textView.measuredHeight
        //进行修改各种属性重新绘制
        applyProperties(
            text = text,
            typeface = typeface,
            textSize = size,
            isVerticalMode = isVertical,
            gravity = gravity
        )
        updateSize()
        val newWidth = textView.measuredWidth
        val newHeight = textView.measuredHeight
        getMatrix().preTranslate(-(newWidth - oldWidth) / 2f, -(newHeight - oldHeight) / 2f)
        refreshBounds()
    }
}
