/*
 * Draws one sticker action as a pill or a small circle, holding a label and an icon. The init
 * block picks the label, icon resource and horizontal positions from actionIndex and actionType,
 * measures the label and fixes totalWidth. draw chooses a shape, drawing into a Canvas with a
 * Paint that the caller passes in. That Paint is reset before each part, and this class's own
 * paint only measures text.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.content.ContextCompat
import com.rentetia.weights.R
import com.rentetia.weights.sticker.StickerActionIndex

class StickerActionButton(private val context: Context, private val actionType: Int, actionIndex: StickerActionIndex) {
    //button的边长
    val buttonSize = DensityUtils.dp2px(22F).toFloat()
    // 圆角的半径
    private val cornerRadius = DensityUtils.dp2px(50f).toFloat()
    /**
     * Both layouts need this width: text at 10dp, then a 5dp gap, a 15dp icon and a 5dp margin; or
     * the icon at 10dp and text at 30dp, again with a 5dp margin.
     */
    private val innerGap = DensityUtils.dp2px(20f)
    private val iconSize = DensityUtils.dp2px(15f)
    private val textSize = DensityUtils.dp2px(11f).toFloat()
    private val textColor = ContextCompat.getColor(context, R.color.c666666)
    private val textPaddingStart = DensityUtils.dp2px(10f)
    private val removeOffset = DensityUtils.dp2px(30F)
    private val removeIconOffset = DensityUtils.dp2px(10F)
    /**
     * (22dp - 15dp) / 2 = 3.5dp puts the icon vertically centred in the pill.
     */
    private val iconOffset = DensityUtils.dp2px(3.5F)
    private val normalBgColor = ContextCompat.getColor(context, com.rentetia.ui.R.color.white)
    private val selectedBgColor = ContextCompat.getColor(context, R.color.cBAC4EA)
    private var textStart = textPaddingStart
    // -1 表示不绘制描边
    private var strokeColor = -1
    private val paint = Paint()
    private var label = ""
    private var icon: Bitmap? = null
    private val rect = RectF()
    private var textWidth = 0F
    var totalWidth = 0F
        private set
    private var iconStart = 0
    private var lastSmallBtn = false

    init {
        // Set before measuring so textWidth matches the size drawRoundButton uses.
        paint.textSize = textSize
        val iconId = when (actionIndex) {
            StickerActionIndex.ACTION_TRANS -> {
                label = context.getString(R.string.action_trans)
                textWidth = paint.measureText(label)
                totalWidth = textWidth + iconSize + innerGap
                textStart = textPaddingStart
                // The icon starts 5dp after the label, whose left edge is at textStart, which is
                // 10dp.
                iconStart = (textWidth + DensityUtils.dp2px(15f)).toInt()
                R.mipmap.ic_sticker_trans
            }

            StickerActionIndex.ACTION_SCALE -> {
                label = context.getString(R.string.action_scale)
                textWidth = paint.measureText(label)
                totalWidth = textWidth + iconSize + innerGap
                textStart = removeOffset
                iconStart = removeIconOffset
                R.mipmap.ic_sticker_scale
            }

            StickerActionIndex.ACTION_REMOVE -> {
                textStart = removeOffset
                iconStart = removeIconOffset
                // For action types 1 and 2 this slot shows "done"; the copy slot shows delete
                // instead.
                if (actionType == 2 || actionType == 1) {
                    label = context.getString(R.string.action_done)
                    textWidth = paint.measureText(label)
                    totalWidth = textWidth + iconSize + innerGap
                    R.mipmap.ic_sticker_done
                } else {
                    label = context.getString(R.string.action_del)
                    textWidth = paint.measureText(label)
                    totalWidth = textWidth + iconSize + innerGap
                    R.mipmap.ic_sticker_remove
                }
            }

            StickerActionIndex.ACTION_COPY -> {
                textStart = textPaddingStart
                if (actionType == 2 || actionType == 1) {
                    label = context.getString(R.string.action_del)
                    textWidth = paint.measureText(label)
                    totalWidth = textWidth + iconSize + innerGap
                    iconStart = (textWidth + DensityUtils.dp2px(15F)).toInt()
                    R.mipmap.ic_sticker_remove
                } else {
                    label = context.getString(R.string.action_copy)
                    textWidth = paint.measureText(label)
                    totalWidth = textWidth + iconSize + innerGap
                    iconStart = (textWidth + DensityUtils.dp2px(15f)).toInt()
                    R.mipmap.ic_sticker_copy
                }
            }
        }
        // If decoding returns null, icon stays null and only the background and label are drawn.
        val originBitmap: Bitmap? = BitmapFactory.decodeResource(context.resources, iconId)
        if (originBitmap != null) {
            icon = Bitmap.createScaledBitmap(originBitmap, iconSize, iconSize, true)
        }

    }

    fun draw(centerX: Float, centerY: Float, canvas: Canvas, paint: Paint, isSelect: Boolean = false,
             isSmallBtn: Boolean = false) {
        val bgColor = if (isSelect) {
            selectedBgColor
        } else {
            normalBgColor
        }
        // While selected, the shape comes from the last unselected draw, so pressing does not
        // switch between circle and pill.
        if (isSelect) {
            //避免按钮点击状态改变后按钮类型变化
            if (lastSmallBtn && actionType == 2) {
                drawCircleButton(centerX, centerY, canvas, paint, bgColor)

            } else {
                drawRoundButton(centerX, centerY, canvas, paint, bgColor)
            }
        } else {
            lastSmallBtn = isSmallBtn
            // 小图标的按钮类型,不区分长按态和正常态
            if (isSmallBtn && actionType == 2) {
                drawCircleButton(centerX, centerY, canvas, paint, bgColor)
            } else {
                drawRoundButton(centerX, centerY, canvas, paint, bgColor)
            }
        }
    }

    /**
     * 圆形button
     */
    fun drawCircleButton(centerX: Float, centerY: Float, canvas: Canvas, paint: Paint, bgColor: Int) {
        paint.reset()
        paint.isAntiAlias = true
        paint.color = bgColor
        // The circle's diameter equals the pill's height.
        canvas.drawCircle(centerX, centerY, buttonSize / 2, paint)
        paint.reset()
        paint.isAntiAlias = true
        icon?.let {
            canvas.drawBitmap(
                it, centerX - iconSize / 2f, centerY - iconSize / 2f, paint)
        }
    }

    /**
     * 圆角button
     */
    fun drawRoundButton(centerX: Float, centerY: Float, canvas: Canvas, paint: Paint, bgColor: Int) {
        rect.set(
            centerX - totalWidth / 2, //left
            centerY - buttonSize / 2, //top
            centerX + totalWidth / 2, //right
            centerY + buttonSize / 2, //bottom
        )
        paint.reset()
        paint.isAntiAlias = true
        paint.color = bgColor
        // The 50dp radius exceeds half of the 22dp height, so the ends draw as semicircles.
        canvas.drawRoundRect(
            rect, cornerRadius, cornerRadius, paint)
        if (this.strokeColor != -1) {
            paint.reset()
            paint.style = Paint.Style.STROKE
            paint.isAntiAlias = true
            paint.color = this.strokeColor
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.textSize = textSize
        paint.color = textColor
        paint.textAlign = Paint.Align.CENTER
        val fontMetrics = paint.fontMetrics
        // Adding half the font's full height minus its bottom to the centre line centres the
        // glyphs vertically.
        val baseline =
            rect.centerY() + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom)
        // With CENTER alignment, x is the label's midpoint, so its left edge lands at textStart.
        canvas.drawText(label, rect.left + textStart + textWidth * 0.5f, baseline, paint)
        paint.reset()
        paint.isAntiAlias = true
        icon?.let {
            canvas.drawBitmap(it, rect.left + iconStart, rect.top + iconOffset, paint)
        }
    }

}
