/*
 * Draws the crop overlay: a fill colour over the whole view with a see-through window at the
 * rectangle given to setRect, plus a 1 px border around that window. setRect stores the corners
 * and invalidates, and onDraw fills, clears and strokes in that order. Nothing is drawn until
 * setRect has been called.
 */
package com.rentetia.sdprinter.module.izone.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * 裁剪框外的遮罩和裁剪框的边线
 */
 class IzoneCropLineView  @JvmOverloads constructor(
    context: Context,
    attrs : AttributeSet? = null,
    defStyle : Int = 0
) : View(context, attrs, defStyle) {
    /**
     * Corners as x,y pairs in the order top-left, top-right, bottom-right, bottom-left; empty
     * until setRect.
     */
    private var points: FloatArray = FloatArray(0)
    private val lineOffset = 0.1f
    private val fillPaint =  Paint()
    private var clearPaint = Paint()
    private val strokePaint =  Paint()

    private var matrix: Matrix = Matrix()

    //点模型的高
    private val modelYHeight = 260
    private val modelXWidth = 2560

    init {
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = ContextCompat.getColor(context, 2131099867)
        clearPaint.isAntiAlias = true
        // CLEAR sets the pixels under the drawn rect to fully transparent.
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = 1.0f
        strokePaint.color = ContextCompat.getColor(context, 2131099788) //线的颜色
        // A software layer makes the CLEAR rect erase only this view's own fill, leaving a window
        // onto the views beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
    }

    /**
     * Returns half the gap between the rectangle's height and the height a 2560:260 shape would
     * have at the same width. Example: width 1078 and height 107.68 give 109.48 for the model
     * height, and (107.68 - 109.48) * 0.5 truncates to 0.
     */
    private fun getDiffHeight() : Int {
        //2560比260 转换这个宽高的尺寸
        val width = (points[2] - points[0])
        val height = (points[5] - points[1])
        val diffHeight = width * modelYHeight / modelXWidth
        return ((height - diffHeight) * 0.5).toInt()
    }

    fun drawClearArea(canvas: Canvas) {
        //清除中间的区域
        canvas.drawRect(
            points[0] + lineOffset,
            points[1],
            points[4] - lineOffset,
            points[5],
            clearPaint
        )
    }

    fun drawBackground(canvas: Canvas) {
        //画周边背景
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fillPaint)
    }

    fun drawGuideLines(canvas: Canvas) {
        //画左右线
        canvas.drawLine(
            points[0] + lineOffset,
            points[1],
            points[0] + lineOffset,
            points[5],
            strokePaint
        )
        // points[3] is the top y, the same value as points[1].
        canvas.drawLine(
            points[2] - lineOffset + 0.2f,
            points[3],
            points[2] - lineOffset + 0.2f,
            points[5],
            strokePaint
        )
        getDiffHeight()
        //画上线
        canvas.drawLine(
            points[0] + lineOffset,
            points[1],
            points[2] - lineOffset,
            points[3],
            strokePaint
        )
        //画底线
        canvas.drawLine(
            points[0] + lineOffset,
            points[5],
            points[2] - lineOffset,
            points[5],
            strokePaint
        )
    }

    /**
     * The fill must come before the clear so that the window is cut from it, and the lines come
     * last so the clear does not erase them.
     */
    override fun onDraw(canvas: Canvas) {
        if (points.size == 0) return
        drawBackground(canvas)
        drawClearArea(canvas)
        drawGuideLines(canvas)

    }

    fun setRect(bitmapRect: RectF) {

        //左上右下 四个点
        points = floatArrayOf(
            bitmapRect.left,
            bitmapRect.top,
            bitmapRect.right,
            bitmapRect.top,
            bitmapRect.right,
            bitmapRect.bottom,
            bitmapRect.left,
            bitmapRect.bottom
        )

        invalidate()


    }


}
