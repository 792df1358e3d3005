/*
 * Draws a crop overlay: a translucent mask over the whole view, with a clear rectangular hole and
 * a thirds grid on top. setRect copies a RectF into the points array and invalidates the view.
 * onDraw then runs drawMask, drawCropArea and drawGrid in that order, and all three read the same
 * corner array. Nothing is drawn until setRect has been called at least once.
 */
package com.rentetia.sdpriter.view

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

import com.rentetia.ui.R

import kotlin.jvm.JvmOverloads

import unnamed.DensityUtils

class PenCropLineView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /** 裁剪区域四个顶点的坐标（x、y 交替排列） */
    private var points = FloatArray(0)

    /** 裁剪区域的内缩边距（dp转换后） */
    private var inset = DensityUtils.dp2px(10f).toFloat() + 0.1f

    /** 绘制遮罩区域的画笔（半透明） */
    private var maskPaint: Paint = Paint()

    /** 绘制裁剪区域的画笔（清除模式，用于实现镂空效果） */
    private var clearPaint: Paint = Paint()

    /** 绘制网格线的画笔 */
    private var gridPaint: Paint = Paint()


    private var matrix: Matrix

    init {
        // 初始化遮罩画笔 - 设置为填充样式，颜色为半透明黑色
        maskPaint.style = Paint.Style.FILL
        // context is dereferenced with !! here, so construction needs a non-null Context even
        // though the parameter is nullable.
        maskPaint.color = ContextCompat.getColor(context!!, R.color.c_70_black)

        // 初始化清除画笔 - 使用CLEAR模式实现镂空效果
        clearPaint.isAntiAlias = true
        val xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // CLEAR gives a see-through hole only because the view renders into a software layer, set
        // below, where erased pixels become transparent.
        clearPaint.setXfermode(xfermode)

        // 初始化网格画笔 - 设置为描边样式
        gridPaint.style = Paint.Style.STROKE
        gridPaint.strokeWidth = 0.8f
        gridPaint.color = ContextCompat.getColor(context, R.color.c_90_white)

        // 设置软件层渲染
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
        matrix = Matrix()
    }

    /**
     * Erases a rectangle from the mask that is narrowed horizontally by inset on each side and
     * spans the full top-to-bottom height. For left 1, right 1079 and inset 30.1 (10 dp at density
     * 3), the hole runs from x 31.1 to 1048.9.
     */
    fun drawCropArea(canvas: Canvas) {
        canvas.drawRect(
            points[0] + inset,
            points[1],
            points[4] - inset,
            points[5],
            clearPaint
        )
    }

    private fun drawMask(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
    }

    private fun drawGrid(canvas: Canvas) {

        // 绘制裁剪区域的三等分网格线和边框线

        val lW = (points[2] - points[0]) / 3f
        // lW is a third of the full, un-inset width. For a width of 1078 it is about 359.3, so the
        // two vertical lines sit at left + 359.3 and right − 359.3.
        canvas.drawLine(points[0] + lW, points[1], points[0] + lW, points[5], gridPaint)
        canvas.drawLine(
            points[2] - lW, points[1], points[2] - lW, points[5], gridPaint
        )

        // The left and right border lines sit at the inset edges, so they frame the hole rather
        // than the full rect; the right one is shifted 0.2 px outward.
        canvas.drawLine(
            points[0] + inset,
            points[1],
            points[0] + inset,
            points[5],
            gridPaint
        )
        canvas.drawLine(
            points[2] - inset + .2f,
            points[3],
            points[2] - inset + .2f,
            points[5],
            gridPaint
        )

        // hW is a third of the height. These horizontal lines, like the top and bottom edges drawn
        // after them, run only between the inset x bounds.
        val hW = (points[5] - points[1]) / 3f
        canvas.drawLine(
            points[0] + inset, points[1] + hW, points[2] - inset, points[1] + hW, gridPaint
        )
        canvas.drawLine(
            points[0] + inset,
            points[5] - hW,
            points[2] - inset,
            points[5] - hW,
            gridPaint
        )
        canvas.drawLine(
            points[0] + inset,
            points[1],
            points[2] - inset,
            points[3],
            gridPaint
        )
        canvas.drawLine(
            points[0] + inset,
            points[5],
            points[2] - inset,
            points[5],
            gridPaint
        )
    }

    // 重写系统方法
    override fun onDraw(canvas: Canvas) {
        // points stays empty until setRect runs, and returning here avoids indexing into an empty
        // array.
        if (points.size == 0) return
        // 绘制顺序：先遮罩，再裁剪区域，最后网格
        drawMask(canvas) // 绘制半透明遮罩
        // This must follow drawMask, because CLEAR erases only what is already in the layer; drawn
        // first, it would have nothing to cut.
        drawCropArea(canvas) // 绘制镂空裁剪区域
        drawGrid(canvas) // 绘制三等分网格线
    }



    /**
     * 设置裁剪区域矩形
     *
     * bitmapRect 新的裁剪区域矩形
     */
    fun setRect(bitmapRect: RectF) {
        // Stores the corners clockwise from top-left: indexes 0,1 are top-left, 2,3 top-right, 4,5
        // bottom-right and 6,7 bottom-left.
        this.points = floatArrayOf(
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
