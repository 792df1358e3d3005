/*
 * Draws a column of three rounded square buttons, ADD_Z at the top, HOME_Z in the middle and CUT_Z
 * at the bottom, and turns short taps on them into onClick callbacks. Each onDraw sizes the
 * squares from the view width, spreads them over the view height and stores each button's top and
 * size in its RoundMenu. onTouchEvent hit-tests touches against those stored values, so hit areas
 * follow the most recent draw. A press sets clickState, which drawMenu reads to paint the pressed
 * colour, and release clears it; setMenuEnable flips a button's flag, which selects greyed colours
 * and icons on the next draw.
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
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.moduledevices.R
import java.io.Serializable
import java.util.Date
import unnamed.DensityUtils

class AxisPositionZMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    :View(context, attrs, defStyleAttr) {
    /**
     * 菜单
     */
    private val addMenu = RoundMenu(AxisPositionType.ADD_Z, true)
    /**
     * topY and size start at zero and are written by onDraw; nothing ever changes addMenu's topY,
     * so it stays 0.
     */
    private val cutMenu = RoundMenu(AxisPositionType.CUT_Z, true)
    private val homeMenu = RoundMenu(AxisPositionType.HOME_Z, true)

    /*** 绘制圆角单元菜单的数据 ***/
    private var shadowSize = 0.5f.dpToPx().toFloat()
    private val normalBtnColor by lazy {
        context.resources.getColor(R.color.m_devices_print_main_page_move_normalBtnColor)
    }
    private val selectBtnColor by lazy {
        context.resources.getColor(R.color.m_devices_print_main_page_move_selectBtnColor)
    }
    private var shadowColor = Color.parseColor("#E4E4E4")
    private val unEnableBtnColor by lazy {
        context.resources.getColor(R.color.m_devices_print_main_page_move_unEnableBtnColor)
    }

    private var textColor = ContextCompat.getColor(context, com.rentetia.ui.R.color.dn_btn_primary_eeeeee)
    private val textUnEnableColor by lazy {
        context.resources.getColor(R.color.m_devices_print_main_page_move_textUnEnableColor)
    }
    private var textSize = 0f
    private var centerDrawableSize = 0f
    private var centerBitmap: Bitmap? = null
    private var centerTint:Int? = null

    private val paint by lazy {
        Paint()
    }
    private val textPaint by lazy {
        Paint()
    }
    private val bitmapPaint by lazy {
        Paint()
    }
    private val arrowPaint by lazy {
        Paint()
    }
    // 画圆角矩形
    private val rect = RectF()
    // 圆角半径
    private var cornerRadius = 4f.dpToPx().toFloat()

    private var lastPressTime: Long = 0L // 上次按下时间


    /**
     * Type of the pressed button, or null; set on ACTION_DOWN, cleared on UP or CANCEL, and
     * compared in drawMenu to pick the pressed colour.
     */
    var clickState: AxisPositionType? = null
    var onClick:((type:AxisPositionType)->Unit)? = null
    init {
        initAttributes(attrs, defStyleAttr)
    }

    fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.m_devices_AxisMenuView, defStyleAttr, 0)
        centerDrawableSize = typedArray.getDimension(R.styleable.m_devices_AxisMenuView_m_devices_center_drawable_size, 48f.dpToPx().toFloat())
        val drawableId = typedArray.getResourceId(R.styleable.m_devices_AxisMenuView_m_devices_center_drawable ,0)
        if (drawableId != 0) {
            BitmapFactory.decodeResource(resources, drawableId)?.let {
                // The tint is read only when the drawable decodes, and it falls back to a default
                // colour, so centerTint is non-null whenever centerBitmap exists.
                centerTint = typedArray.getColor(R.styleable.m_devices_AxisMenuView_m_devices_center_drawable_tint, ContextCompat.getColor(context, com.rentetia.ui.R.color.dn_btn_primary_color))
                val drawableWidth = centerDrawableSize
                // Keeps the aspect ratio: with a 96 px target width and a 200x100 source, the
                // height is 96 / 200 * 100 = 48 px.
                val drawableHeight = (drawableWidth / it.width * it.height).toInt()
                centerBitmap = Bitmap.createScaledBitmap(it, drawableWidth.toInt(), drawableHeight, true)
            }
        }
        textColor = typedArray.getColor(R.styleable.m_devices_AxisMenuView_m_devices_text_color, ContextCompat.getColor(context, com.rentetia.ui.R.color.dn_btn_primary_eeeeee))
        textSize = typedArray.getDimension(R.styleable.m_devices_AxisMenuView_m_devices_text_size, 16f.dpToPx().toFloat())
        shadowSize = typedArray.getDimension(R.styleable.m_devices_AxisMenuView_m_devices_shadow_size, 0.5f.dpToPx().toFloat())
        typedArray.recycle()
        textPaint.textSize = textSize
        // Centre alignment makes the x passed to drawText the middle of the text, which is why the
        // draw methods pass width / 2.
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // performClick runs on every DOWN, before hit-testing, so a listener set on the
                // view fires even for presses in the gaps between buttons.
                performClick()
                lastPressTime = Date().time
                clickState = when {
                    // CUT_Z is tested first and has no lower limit, so every y at or below its top
                    // maps to it. Before the first draw all tops are 0, so any press maps to
                    // CUT_Z. Presses in the gaps between buttons give null.
                    event.y >= cutMenu.topY -> {
                        cutMenu.type
                    }
                    event.y >= homeMenu.topY && event.y <= (homeMenu.topY + homeMenu.size) -> {
                        homeMenu.type
                    }
                    event.y >= addMenu.topY && event.y <= (addMenu.topY + addMenu.size) -> {
                        addMenu.type
                    }
                    else -> {
                        null
                    }
                }
                invalidate()
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // 规定时间内要有点击效果
                val currentPressTime = Date().time
                // onClick fires only if UP arrives within 300 ms of DOWN. Longer presses and
                // CANCEL just clear the highlight.
                if (event.action == MotionEvent.ACTION_UP && currentPressTime - lastPressTime < 300L) {
                    val type = clickState
                    if (type != null) {
                        onClick?.invoke(type)
                    }
                }
                clickState = null
                invalidate()
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        // ACTION_MOVE is not handled, so the highlight stays until release.
        return true
    }

    @SuppressLint("DrawAllocation", "UseKtx")
    public override fun onDraw(canvas: Canvas) {
        // 每个菜单为宽度减去阴影大小的正方形
        val height = width.toFloat() - shadowSize
        addMenu.size = height
        // drawMenu fills whatever rect holds, so rect must be set for each button before its
        // drawMenu call.
        rect.set(0f, 0f, height, height)
        drawMenu(canvas, addMenu)
        drawAddMenu(canvas, height)

        // 菜单之间的空白高度
        val spaceHeight = ((this.height - 3f * height - shadowSize * 3f) / 2f).coerceAtLeast(5f.dpToPx().toFloat())
        homeMenu.topY = height + spaceHeight
        homeMenu.size = height
        rect.set(0f, homeMenu.topY, height, height *2f+ spaceHeight)
        drawMenu(canvas, homeMenu)
        drawHomeMenu(canvas, height, spaceHeight)

        // With the example above, HOME_Z starts at 148.5 and CUT_Z at 297.
        cutMenu.topY =  (height + spaceHeight) * 2f
        cutMenu.size = height
        rect.set(0f, cutMenu.topY, height, height *3f+ spaceHeight * 2f)
        drawMenu(canvas, cutMenu)
        drawCutMenu(canvas, height, spaceHeight)
    }

    /**
     * 画减 Z 菜单，文本在上，图标旋转后在下
     */
    fun drawCutMenu(canvas: Canvas, height: Float, spaceHeight: Float) {
        // 画图标
        val imgPadding = 3f.dpToPx()
        // 图标高度
        val imgHeight = 15f.dpToPx()
        val text = textSize
        // 总图标和文本和padding的所有高度
        val allHeight = imgHeight + text + imgPadding
        // Equals cutMenu.topY plus half the spare height, so the text-and-icon block sits
        // vertically centred in the bottom square.
        val topY = (height * 2f + spaceHeight * 2f) + (height - allHeight) / 2f
        val drawable = BitmapFactory.decodeResource(
            resources,
            if (cutMenu.enable) R.mipmap.m_devices_icon_axis_z
            else R.mipmap.m_devices_icon_axis_z_unenable)
        if (drawable != null) {
            val width = (imgHeight.toFloat() / drawable.height * drawable.width).toInt()
            val imgBitmap = Bitmap.createScaledBitmap(drawable, width, imgHeight, true)
            canvas.drawFilter = PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
            )
            arrowPaint.colorFilter = PorterDuffColorFilter(
                if (cutMenu.enable) textColor
                else textUnEnableColor
                , PorterDuff.Mode.SRC_IN)

            canvas.save()
            // Turning the canvas 180 degrees about the icon's own centre draws the same icon
            // pointing the other way without moving it.
            canvas.rotate(180f, height/2f, topY + text + imgPadding + imgHeight / 2)
            canvas.drawBitmap(imgBitmap, (height - width) / 2f, topY + text + imgPadding, arrowPaint)
            canvas.restore()
        }
        // 画文本
        val pm = textPaint.fontMetrics
        // Offset from the text's vertical centre to its baseline. Example: top -40, bottom 10
        // gives 50 / 2 - 10 = 15, so the baseline sits 15 px below the centre.
        val baseline = (pm.bottom - pm.top)/2f - pm.bottom
        if (cutMenu.enable) {
            textPaint.color = textColor
        }else {
            textPaint.color = textUnEnableColor
        }

        canvas.drawText(addMenu.type.v, width/2f, topY + text/2f + baseline, textPaint)
    }

    /**
     * 画中间菜单
     */
    fun drawHomeMenu(canvas: Canvas, height: Float, spaceHeight: Float) {
        val bitmap = centerBitmap
        if (bitmap != null) {
            // reset drops the colour filter from the previous draw, so a re-enabled button does
            // not keep the grey tint.
            bitmapPaint.reset()
            val drawableLeft = (height - centerDrawableSize)/2f
            // Centres the scaled bitmap inside the middle square. centerDrawableSize equals the
            // bitmap's scaled width, so the same centring holds horizontally.
            val drawableTop = height + spaceHeight + (height - bitmap.height)/2f
            if (!homeMenu.enable) {
                bitmapPaint.colorFilter = PorterDuffColorFilter(textUnEnableColor, PorterDuff.Mode.SRC_IN)
            }else if(centerTint != null) {
                bitmapPaint.colorFilter = PorterDuffColorFilter(centerTint!!, PorterDuff.Mode.SRC_IN)
            }
            canvas.drawFilter = PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
            )
            canvas.drawBitmap(bitmap, drawableLeft, drawableTop, bitmapPaint)
        }

        val pm = textPaint.fontMetrics
        val baseline = (pm.bottom - pm.top)/2 - pm.bottom
        // The middle label is drawn white whether or not HOME_Z is enabled.
        textPaint.color = Color.parseColor("#FFFFFF")
        canvas.drawText(homeMenu.type.v, width/2F, width + spaceHeight + width/2 + baseline, textPaint)
    }

    /**
     * 画菜单
     */
    fun drawMenu(canvas: Canvas, menu: RoundMenu) {
        // 画背景
        paint.reset()
        paint.isAntiAlias = true
        // Colour priority: disabled grey first, then the pressed colour when clickState matches
        // this button, otherwise the normal colour.
        paint.color = if (!menu.enable) unEnableBtnColor else if (clickState == menu.type) selectBtnColor else normalBtnColor
        // The shadow layer is added only when DensityUtils.isDarkMode reports false.
        if (!DensityUtils.isDarkMode(context)) {
            paint.setShadowLayer(shadowSize, 1f, 1f, shadowColor)
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    /**
     * 画加气缸菜单
     */
    fun drawAddMenu(canvas: Canvas, height: Float) {
        // 画图标
        val imgPadding = 2f.dpToPx()
        // 图标高度
        val imgHeight = 15f.dpToPx()
        val text = textSize
        // 总图标和文本和padding的所有高度
        val allHeight = imgHeight + text + imgPadding
        // Centres icon, padding and text as one block. Example: a 98.5 px square with a 41 px
        // icon, 5 px padding and 44 px text gives a top of (98.5 - 90) / 2 = 4.25.
        val topY = (height - allHeight) / 2f
        val drawableId =when(addMenu.enable) {
            true -> R.mipmap.m_devices_icon_axis_z
            false -> R.mipmap.m_devices_icon_axis_z_unenable
        }
        val drawable = BitmapFactory.decodeResource(
            resources,
            drawableId
        )
        if (drawable != null) {
            val width = (imgHeight.toFloat() / drawable.height * drawable.width).toInt()
            val imgBitmap = Bitmap.createScaledBitmap(drawable, width, imgHeight, true)
            canvas.drawFilter = PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
            )
            arrowPaint.colorFilter = PorterDuffColorFilter(
                if (addMenu.enable) textColor
                else textUnEnableColor
                , PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(imgBitmap, (height - width) / 2f, topY, arrowPaint)
        }
        // 画文本
        val pm = textPaint.fontMetrics
        val baseline = (pm.bottom - pm.top)/2f - pm.bottom
        if (addMenu.enable) {
            textPaint.color = textColor
        }else {
            textPaint.color = textUnEnableColor
        }

        // The label's centre sits below the icon and padding, so the text ends up under the upward
        // icon.
        canvas.drawText(addMenu.type.v, width/2f, topY + imgHeight + imgPadding + text/2f + baseline, textPaint)
    }

    fun Float.dpToPx():Int{
        val density = Resources.getSystem().displayMetrics.density
        // Rounds to the nearest pixel using the system display density: 15 dp at density 2.75
        // gives 41.75, which truncates to 41.
        return (this * density + 0.5f).toInt()
    }

    /**
     * Per-button state shared by drawing and touch handling: enable picks the colours, and topY
     * and size (written in onDraw) define the vertical hit range.
     */
    data class RoundMenu(
        var type: AxisPositionType = AxisPositionType.ADD_Z, var enable: Boolean = true,
        var topY:Float = 0f, var size: Float =0f
    ):Serializable

    companion object

    fun setMenuEnable(enableType: AxisPositionType, enable: Boolean) {
        // Types other than the three buttons are ignored, but the view is still invalidated.
        when(enableType) {
            AxisPositionType.HOME_Z -> homeMenu.enable = enable
            AxisPositionType.ADD_Z -> addMenu.enable = enable
            AxisPositionType.CUT_Z -> cutMenu.enable = enable
            else -> {

            }
        }
        invalidate()
    }

    fun isMenuEnabled(type: AxisPositionType) :Boolean{
        return when(type) {
            AxisPositionType.HOME_Z -> homeMenu.enable
            AxisPositionType.ADD_Z -> addMenu.enable
            AxisPositionType.CUT_Z -> cutMenu.enable
            else -> true
        }
    }

}
