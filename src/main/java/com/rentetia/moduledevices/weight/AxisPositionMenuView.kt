/*
 * Draws a round jog control with four ring segments for the X and Y directions around a central
 * home circle, and turns short taps into onClick calls with the matching AxisPositionType.
 * readAttributes runs from init and loads the icon, tint, text size and shadow size from XML.
 * onDraw stores the centre and drawRoundMenus stores startOffset, and onTouchEvent reads both, so
 * hit-testing relies on a draw having happened first. selectedIndex is shared state: -1 means the
 * home circle, 0 to 3 a ring segment and -2 nothing, and it picks the highlight colour while a
 * finger is down.
 */
package com.rentetia.moduledevices.weight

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
import com.rentetia.ui.R as DnR
import unnamed.DensityUtils
import java.io.Serializable
import java.util.Date
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.sqrt

/**
 * x y轴设置菜单控件
 */

class AxisPositionMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    ///////////////////////////////////////////////////////////////////////////
    //view
    ///////////////////////////////////////////////////////////////////////////
    //控件中点x轴坐标
    private var centerX = 0

    //控件竖直中点
    private var centerY = 0

    //外环菜单
    private val roundMenus by lazy { createRoundMenus() }

    //home菜单
    private val homeMenu = RoundMenu(AxisPositionType.HOME_XY, true)

    //选中的菜单
    private var selectedIndex = -2

    //上次点击的时间
    private var lastTouchTime = 0L

    //每一份的开始角度
    private var startOffset = 0f

    //动作的点击回调
    var onClick: ((index: AxisPositionType) -> Unit)? = null

    //内环和外环的环形间隙
    private var ringGap = dpToPx(5f).toFloat()

    //阴影大小
    private var shadowSize = dpToPx(0.5f).toFloat()

    //Home按钮的半径
    private var centerRadius = dpToPx(48f).toFloat()

    //Home按钮图标
    private var centerBitmap: Bitmap? = null

    //Home图标的尺寸
    private var centerBitmapSize = 0f

    //Home图标的着色
    private var centerTint: Int? = null

    //正常颜色
    private val normalBtnColor by lazy {
        // Colours are resolved lazily, on first draw, from module colour resources; selectBtnColor
        // fills the pressed part.
        resolveNormalBtnColor(context)
    }
    private val selectBtnColor by lazy {
        resolveSelectBtnColor(context)
    }

    //阴影颜色
    private val shadowColor = Color.parseColor("#E4E4E4")

    //关闭状态按钮颜色
    private val unEnableBtnColor by lazy {
        resolveUnEnableBtnColor(context)
    }

    //开启状态文本颜色
    private var textColor = ContextCompat.getColor(context, DnR.color.dn_btn_primary_eeeeee)


    //关闭状态文本颜色
    private val textUnEnableColor by lazy {
        resolveTextUnEnableColor(context)
    }

    ///////////////////////////////////////////////////////////////////////////
    //paint绘制区域
    ///////////////////////////////////////////////////////////////////////////
    private val paint by lazy { createPaint() }

    private val textPaint by lazy { createTextPaint() }

    private val bitmapPaint by lazy { createBitmapPaint() }

    //用于临时绘制外环绘制形状的RectF
    private val arcRect = RectF()

    /**
     * Runs after the property initializers above, so the defaults it overrides are already set; it
     * writes textPaint, which the lazy delegate creates on this first use.
     */
    init {
        readAttributes(attrs, defStyleAttr)
    }

    fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val ta = context.theme.obtainStyledAttributes(
            attrs, R.styleable.m_devices_AxisMenuView, defStyleAttr, 0
        )
        //加载Home按钮图标尺寸
        centerBitmapSize =
            ta.getDimension(R.styleable.m_devices_AxisMenuView_m_devices_center_drawable_size, dpToPx(48f).toFloat())
        //加载Home按钮图标及着色
        val centerBitmapId = ta.getResourceId(R.styleable.m_devices_AxisMenuView_m_devices_center_drawable, 0)
        // A resource id of 0 means the attribute is absent, so no icon is drawn.
        if (centerBitmapId != 0) {
            val originBitmap = BitmapFactory.decodeResource(resources, centerBitmapId)
            originBitmap?.also {
                centerTint = ta.getColor(
                    R.styleable.m_devices_AxisMenuView_m_devices_center_drawable_tint,
                    ContextCompat.getColor(context, DnR.color.dn_btn_primary_color)
                )
                // Scales to centerBitmapSize wide and keeps the aspect ratio: with a 144 px size
                // and a 96×64 source, the height is 144 / 96 × 64 = 96.
                val bitmapHeight = (centerBitmapSize / it.width * it.height).toInt()
                centerBitmap = Bitmap.createScaledBitmap(
                    it, centerBitmapSize.toInt(), bitmapHeight,
                    true
                )
            }
        }

        //加载文本颜色
        textColor = ta.getColor(
            R.styleable.m_devices_AxisMenuView_m_devices_text_color,
            ContextCompat.getColor(context, DnR.color.dn_btn_primary_eeeeee)
        )

        //加载文本尺寸
        textPaint.textSize =
            ta.getDimension(R.styleable.m_devices_AxisMenuView_m_devices_text_size, dpToPx(16f).toFloat())
        // Centred alignment makes every drawText x the middle of its label.
        textPaint.textAlign = Paint.Align.CENTER

        //加载阴影尺寸
        shadowSize = ta.getDimension(R.styleable.m_devices_AxisMenuView_m_devices_shadow_size, dpToPx(0.5f).toFloat())
        // Releases the TypedArray, so no attribute may be read after this.
        ta.recycle()
    }

    ///////////////////////////////////////////////////////////////////////////
    // drawRoundMenus
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 绘制内环和外环的菜单区域
     */
    fun drawRoundMenus(canvas: Canvas) {
        // With four menus, sign is 90 and startOffset is 45, so index i spans drawArc angles
        // 45+90i to 135+90i, where 0° is 3 o'clock and angles grow clockwise: 0 is the bottom, 1
        // left, 2 top and 3 right.
        val menuNum = roundMenus.size
        //每一份的角度
        val sign = 360 / menuNum
        // Stored for onTouchEvent, which subtracts the same offset when it maps a touch angle back
        // to an index.
        startOffset = sign / 2f
        roundMenus.forEachIndexed { index, menu ->
            //环的圆心
            var menuCenterX = width / 2f
            var menuCenterY = height / 2f
            val startAngle = startOffset + index * sign
            // Ring thickness fills what is left of the width after the shadows, one gap and the
            // home diameter: width 300, shadow 1, gap 10 and centerRadius 96 give (300 - 2 - 10 -
            // 192) / 2 = 48.
            val ringThickWidth = (width - shadowSize * 2 - ringGap - centerRadius * 2) / 2
            //计算文本应该的位置
            val fontMetrics = textPaint.fontMetrics
            val textHeight = fontMetrics.bottom - fontMetrics.top
            // Adding this to a centre y places the baseline so the glyph box is vertically
            // centred; with top -20 and bottom 5 it is 25 / 2 - 5 = 7.5.
            val textOffset = textHeight / 2 - fontMetrics.bottom

            val textX: Float
            val textY: Float
            when (index) {
                0 -> {//6点的按钮
                    // Each segment's arc is shifted outward by ringGap along its own axis, which
                    // opens gaps between neighbouring segments.
                    menuCenterY += ringGap
                    textX = width / 2f
                    textY = (height - ringThickWidth / 2) + textOffset
                }
                1 -> {//9点的按钮
                    menuCenterX -= ringGap
                    textX = ringThickWidth / 2
                    textY = height / 2f + textOffset
                }
                2 -> {//12点的按钮
                    menuCenterY -= ringGap
                    textX = width / 2f
                    textY = ringThickWidth / 2 + textOffset
                }
                3 -> {//3点的按钮
                    menuCenterX += ringGap
                    textX = (width - ringThickWidth / 2)
                    textY = height / 2f + textOffset
                }
                else -> {
                    textX = 0f
                    textY = 0f
                }
            }
            drawRing(canvas, index, ringThickWidth, startAngle, sign.toFloat(), menuCenterX, menuCenterY)
            // A disabled menu keeps its label but draws it in the disabled text colour.
            if (roundMenus[index].enable) {
                textPaint.color = textColor
            } else {
                textPaint.color = textUnEnableColor
            }
            canvas.drawText(menu.type.v, textX, textY, textPaint)
        }

    }

    /**
     * 将dp转换为像素
     */
    fun dpToPx(dpValue: Float): Int {
        // Uses the system display density, not the view's context; adding 0.5 rounds to nearest,
        // so 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, truncated to 14.
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 绘制单个环
     */
    fun drawRing(
        canvas: Canvas,
        index: Int,
        ringThickWidth: Float,
        startAngle: Float,
        sweepAngle: Float,
        centerX: Float,
        centerY: Float
    ) {
        // The radius is measured to the middle of the stroke: with the numbers above, (300 - 2 -
        // 20) / 2 - 24 = 115, so the stroke covers 91 to 139 px from the segment centre.
        val radius = (width - shadowSize * 2 - ringGap * 2) / 2 - ringThickWidth / 2
        arcRect.apply {
            left = centerX - radius
            right = centerX + radius
            top = centerY - radius
            bottom = centerY + radius
        }

        // The paint is shared by every segment and the home circle, so it is reset before each use
        // to drop the previous colour, style and shadow.
        paint.reset()
        paint.isAntiAlias = true
        // Disabled takes priority over the pressed highlight.
        paint.color = if (!roundMenus[index].enable) {
            unEnableBtnColor
        } else {
            if (selectedIndex == index) selectBtnColor else normalBtnColor
        }

        if (!DensityUtils.isShadowDisabled(context)) {
            paint.setShadowLayer(shadowSize, 1f, 1f, shadowColor)
        }
        //清理画布
        canvas.drawColor(Color.TRANSPARENT)
        //绘制外环圆弧
        paint.style = Paint.Style.STROKE
        // A stroked arc of this width, not a filled wedge, is what makes the segment a ring.
        paint.strokeWidth = ringThickWidth
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint)
    }

    ///////////////////////////////////////////////////////////////////////////
    // drawCenter
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 绘制中间的home图标
     */
    fun drawCenter(canvas: Canvas) {
        // Reset because drawRing left the paint in stroke mode, so after the reset the circle is
        // filled; it is drawn with a 40 dp radius, while onTouchEvent treats anything within
        // centerRadius as the home button.
        paint.reset()
        paint.isAntiAlias = true
        paint.color = if (!homeMenu.enable) {
            unEnableBtnColor
        } else {
            if (selectedIndex == -1) selectBtnColor else normalBtnColor
        }

        if (!DensityUtils.isShadowDisabled(context)) {
            paint.setShadowLayer(shadowSize, 1f, 1f, shadowColor)
        }
        //绘制中心圆
        canvas.drawCircle(width / 2f, height / 2f, dpToPx(40f).toFloat(), paint)

        //绘制中心图标
        centerBitmap?.also {
            //根据状态设置图标着色
            bitmapPaint.reset()
            // SRC_IN keeps the icon's alpha and replaces its colours with the tint; the earlier
            // reset clears a filter left from a previous draw, so an enabled icon without a tint
            // keeps its own colours.
            if (!homeMenu.enable) {
                bitmapPaint.colorFilter = PorterDuffColorFilter(textUnEnableColor, PorterDuff.Mode.SRC_IN)
            } else if (centerTint != null) {
                bitmapPaint.colorFilter = PorterDuffColorFilter(centerTint!!, PorterDuff.Mode.SRC_IN)
            }
            //抗锯齿与位图过滤
            canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            // This is the top-left corner that centres the scaled icon on the view.
            val centerX = (width - centerBitmapSize) / 2
            // x uses centerBitmapSize, the scaled width, while y uses the scaled bitmap's own
            // height.
            val centerY = (height - it.height) / 2f
            canvas.drawBitmap(it, centerX, centerY, bitmapPaint)
        }

        //计算文本应该的位置
        val fontMetrics = textPaint.fontMetrics
        val textHeight = fontMetrics.bottom - fontMetrics.top
        val textBaseLinePosition = textHeight / 2 - fontMetrics.bottom
        //绘制home文本说明
        textPaint.color = Color.parseColor("#FFFFFF")
        // The XY label is drawn on top of the icon at the view centre, always in white.
        canvas.drawText(
            AxisPositionType.HOME_XY.v, width / 2.toFloat(), height / 2 + textBaseLinePosition,
            textPaint
        )
    }

    /**
     * @param type  指定的动作类型
     * @param enable 动作类型是否可用
     */
    fun setTypeEnabled(type: AxisPositionType, enable: Boolean) {
        // Types with no ring entry, such as the Z ones, match nothing in find and are ignored;
        // HOME_XY goes to the separate homeMenu.
        if (type != AxisPositionType.HOME_XY) {
            roundMenus.find { it.type == type }?.also {
                it.enable = enable
            }
        } else {
            homeMenu.enable = enable
        }
        invalidate()
    }

    /**
     * 查询动作是否可用
     */
    fun isTypeEnabled(type: AxisPositionType): Boolean {
        return if (type != AxisPositionType.HOME_XY) {
            // Types that are not in the ring report true.
            roundMenus.find { it.type == type }?.enable ?: true
        } else {
            homeMenu.enable
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The centre is refreshed on each draw and reused by onTouchEvent; it stays at 0,0 until
        // the first draw.
        centerX = width / 2
        centerY = height / 2
        drawRoundMenus(canvas)
        drawCenter(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // performClick runs on every press, whatever part is hit; the menu callback waits
                // for the release.
                performClick()
                //记录按下时间
                lastTouchTime = Date().time
                val x = event.x
                val y = event.y
                val dist = distance(centerX.toFloat(), centerY.toFloat(), x, y).toInt()
                // Anything beyond centerRadius but within half the width counts as the ring,
                // including the gaps and the shadow band.
                if (dist <= centerRadius) {//按在中心区域
                    selectedIndex = -1
                } else if (dist <= width / 2) {//按在外环区域
                    val s = (360 / roundMenus.size).toFloat()
                    val angle = angle(centerX.toFloat(), centerY.toFloat(), x, y)
                    // angle returns a bearing with 0 at the top that grows clockwise; adding 270
                    // turns it into a drawArc angle, and then startOffset and the 90° slice give
                    // the index. A touch at the bottom (bearing 180) gives (270 + 180 - 45) % 360
                    // = 45 and 45 / 90 = 0.5, so index 0; at the top (bearing 0) it gives 225 / 90
                    // = 2.5, so index 2.
                    selectedIndex = ((270 + angle - startOffset.toInt()) % 360 / s).toInt()
                } else {//啥也没按住
                    // -2 clears the highlight and makes the release do nothing.
                    selectedIndex = -2
                }
                invalidate()
            }
            // Only an ACTION_UP within 300 ms of the press fires a callback, and only for an
            // enabled target; ACTION_CANCEL and longer presses just clear the selection.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                //短按才触发回调
                if (event.action == MotionEvent.ACTION_UP && Date().time - lastTouchTime < 300) {
                    when (selectedIndex) {
                        -1 -> {
                            if (homeMenu.enable) onClick?.invoke(AxisPositionType.HOME_XY)
                        }
                        else -> {
                            // The range check rejects -2 and any index past the list.
                            if (selectedIndex >= 0 && selectedIndex < roundMenus.size && roundMenus[selectedIndex].enable) {
                                //满足条件才回调
                                onClick?.invoke(roundMenus[selectedIndex].type)
                            }
                        }
                    }
                }
                //然后后续都重置
                selectedIndex = -2
                invalidate()
            }
        }
        // Returning true for every event keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true
    }

    companion object {
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Double {
            // Taking absolute differences first does not change the result, since both are
            // squared.
            val subX = if (x1 > x2) x1 - x2 else x2 - x1
            val subY = if (y1 > y2) y1 - y2 else y2 - y1
            return sqrt((subX * subX + subY * subY).toDouble())
        }

        /**
         * 中心点是(centerX, centerY),(xInView,yInView)距离1，2，3，4象限角度
         */
        fun angle(centerX: Float, centerY: Float, xInView: Float, yInView: Float): Int {
            // lineK is 0 for any non-zero centerX, so the atan below is just the touch's angle
            // from the horizontal, between 0 and 90 degrees.
            val lineK = (centerY - centerY).toDouble() / (2 * centerX - centerX)
            val lineA = yInView - centerY
            val lineB = xInView - centerX
            val lineK2 = lineA.toDouble() / lineB
            val radian = atan(abs(lineK - lineK2) / (1 + lineK * lineK2))
            var angle = radian / Math.PI * 180
            // Screen y grows downward, so yInView <= centerY is the upper half; each branch turns
            // the horizontal angle into a clockwise bearing from the top, so 30° above the axis on
            // the right becomes 90 - 30 = 60.
            if (xInView > centerX && yInView <= centerY) {
                //第一象限
                angle = 90 - angle
            } else if (xInView > centerX && yInView > centerY) {
                //第二象限
                angle += 90
            } else if (xInView < centerX && yInView > centerY) {
                //第三象限
                angle = 270 - angle
            } else if (xInView < centerX && yInView <= centerY) {
                //第四象限
                angle += 270
            } else if (xInView == centerX && yInView < centerY) {
                angle = 0.0
            } else if (xInView == centerX && yInView > centerY) {
                angle = 180.0
            }
            return angle.toInt()
        }

        /**
         * List order sets the index: 0 is CUT_Y at the bottom, 1 CUT_X on the left, 2 ADD_Y at the
         * top and 3 ADD_X on the right.
         */
        private fun createRoundMenus() = arrayListOf(
            RoundMenu(AxisPositionType.CUT_Y, true),
            RoundMenu(AxisPositionType.CUT_X, true),
            RoundMenu(AxisPositionType.ADD_Y, true),
            RoundMenu(AxisPositionType.ADD_X, true)
        )

        private fun resolveNormalBtnColor(context: Context) =
            context.resources.getColor(R.color.m_devices_print_main_page_move_normalBtnColor)

        private fun resolveSelectBtnColor(context: Context) =
            context.resources.getColor(R.color.m_devices_print_main_page_move_selectBtnColor)

        private fun resolveUnEnableBtnColor(context: Context) =
            context.resources.getColor(R.color.m_devices_print_main_page_move_unEnableBtnColor)

        private fun resolveTextUnEnableColor(context: Context) =
            context.resources.getColor(R.color.m_devices_print_main_page_move_textUnEnableColor)

        private fun createPaint() = Paint()

        private fun createTextPaint() = Paint()

        private fun createBitmapPaint() = Paint()
    }

    /**
     * 环形菜单
     */
    data class RoundMenu(
        var type: AxisPositionType = AxisPositionType.HOME_XY,
        var enable: Boolean = true
    ) : Serializable
}
