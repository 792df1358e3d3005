/*
 * Draws a resizable rectangle over a full-view background: a fill, a 3×3 grid with edge lines and,
 * when showCorners is set, thick corner marks, all read from dest. setRect must run first. It
 * stores the rectangle as four corner points in both source and dest and clears the matrix, and
 * onDraw draws nothing while dest is empty. A touch down on the square handle at the bottom-right
 * corner starts a drag. Each move scales the matrix uniformly about the top-left corner, maps
 * source through it into dest, then redraws.
 */
package com.rentetia.sdprinter.imageprint.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.rentetia.sdprinter.imageprint.R
import kotlin.math.abs
import unnamed.PaintFactory

class ImageLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    /// 角落长度
    private val cornerLength = resources.getDimension(R.dimen.m_3dprint_corner_length)
    //背景画笔
    private val backgroundPaint: Paint = PaintFactory.createBackgroundPaint(resources)
    //线
    private val edgePaint: Paint = PaintFactory.createEdgePaint(resources)
    //网格
    private val gridPaint: Paint = PaintFactory.createGridPaint(resources)
    //填充
    private val fillPaint: Paint = PaintFactory.createFillPaint()

    /**
     * Corners as given to setRect, in dest's order; the matrix always maps from these, never from
     * dest.
     */
    private var source: FloatArray? = floatArrayOf()

    var dest = floatArrayOf()//左上，右上，右下，左下
        private set

    /**
     * Holds the accumulated uniform scale; init runs after this initializer and creates it, so it
     * is non-null once construction ends.
     */
    private var matrix: Matrix? = null
    //触摸标识
    private var touchState: TouchState? = null
    //是否显示拐角图案
    private var showCorners = false
    //源区域
    fun setRect(bitmapRect: RectF) {
        val l = bitmapRect.left
        val t = bitmapRect.top
        val r = bitmapRect.right
        val b = bitmapRect.bottom
        // Corners flattened clockwise from top-left as x,y pairs, e.g. RectF(0,0,300,200) gives
        // [0,0, 300,0, 300,200, 0,200].
        source = floatArrayOf(l, t, r, t, r, b, l, b)
        // Clearing the matrix keeps scales from earlier drags off the new rectangle.
        matrix?.reset()

        // A separate array from source, so mapPoints writing into dest leaves source untouched.
        dest = floatArrayOf(l, t, r, t, r, b, l, b)

        //更新显示
        invalidate()
    }

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
        matrix = Matrix()
    }

    /**
     * 绘制填充区域
     */
    fun drawFill(canvas: Canvas) {
        // Top-left to bottom-right corner is enough because only uniform scaling is applied, so
        // the rectangle stays axis-aligned.
        canvas.drawRect(dest[0], dest[1], dest[4], dest[5], fillPaint)
    }

    /**
     * 绘制拐角
     */
    fun drawCorners(canvas: Canvas) {
        ///绘制一个四角的图，线的长度缩进去 线粗/2
        val thickness = resources.getDimension(R.dimen.m_3dprint_border_thickness)
        val cornerThickness = resources.getDimension(R.dimen.m_3dprint_corner_thickness)
        val paint = PaintFactory.createCornerPaint(resources)
        // diff pushes each corner stroke outward from the border line, and cornerX extends it past
        // the corner so the two strokes meet in an L; e.g. thickness 2 and cornerThickness 6 give
        // diff 2 and cornerX 5.
        val diff = (cornerThickness - thickness) / 2
        val cornerX = cornerThickness - thickness / 2

        // Top-left corner: a vertical then a horizontal stroke, each reaching cornerLength into
        // the rectangle; the other three pairs mirror the signs.
        canvas.drawLine(dest[0] - diff, dest[1] - cornerX, dest[0] - diff, dest[1] + cornerLength, paint)
        canvas.drawLine(dest[0] - cornerX, dest[1] - diff, dest[0] + cornerLength, dest[1] - diff, paint)

        canvas.drawLine(dest[2] + diff, dest[1] - cornerX, dest[2] + diff, dest[1] + cornerLength, paint)
        canvas.drawLine(dest[2] + cornerX, dest[1] - diff, dest[2] - cornerLength, dest[1] - diff, paint)

        canvas.drawLine(dest[0] - diff, dest[5] + cornerX, dest[0] - diff, dest[5] - cornerLength, paint)
        canvas.drawLine(dest[0] - cornerX, dest[5] + diff, dest[0] + cornerLength, dest[5] + diff, paint)

        canvas.drawLine(dest[2] + diff, dest[5] + cornerX, dest[2] + diff, dest[5] - cornerLength, paint)
        canvas.drawLine(dest[2] + cornerX, dest[5] + diff, dest[2] - cornerLength, dest[5] + diff, paint)
    }

    fun drawBackground(canvas: Canvas) {
        // Covers the whole view, not just the rectangle; onDraw paints fill and grid over it
        // afterwards.
        if (source != null) {
            // Draw background.
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
        }
    }

    /**
     * 绘制网格
     */
    fun drawGrid(canvas: Canvas) {
        /// 垂直线
        val xPixelsPerGrid: Float = (dest[2] - dest[0]) / 3
        // Thirds of width and height; e.g. left 0 and right 300 put the inner vertical lines at
        // 100 and 200.
        val yPixelsPerGrid: Float = (dest[5] - dest[1]) / 3
        val gridX1 = dest[0] + xPixelsPerGrid
        val gridX2 = dest[2] - xPixelsPerGrid

        canvas.drawLine(gridX1, dest[1], gridX1, dest[5], gridPaint)
        canvas.drawLine(gridX2, dest[1], gridX2, dest[5], gridPaint)
        // Outer edges use edgePaint, inner lines gridPaint; the bottom edge follows the horizontal
        // lines.
        canvas.drawLine(dest[0], dest[1], dest[0], dest[5], edgePaint)
        canvas.drawLine(dest[2], dest[3], dest[2], dest[5], edgePaint)
        canvas.drawLine(dest[0], dest[1], dest[2], dest[3], edgePaint)

        /// 水平线
        val gridY1: Float = dest[1] + yPixelsPerGrid
        val gridY2: Float = dest[5] - yPixelsPerGrid

        canvas.drawLine(dest[0], gridY1, dest[2], gridY1, gridPaint)
        canvas.drawLine(dest[0], gridY2, dest[2], gridY2, gridPaint)
        canvas.drawLine(dest[0], dest[5], dest[2], dest[5], edgePaint)
    }

    /**
     * Straight-line length between two points, measured through a one-segment Path, so it equals
     * the Euclidean distance.
     */
    fun distance(moveX: Float, moveY: Float, lineX: Float, lineY: Float): Float {
        val x = Path()
        x.moveTo(moveX, moveY)
        x.lineTo(lineX, lineY)
        val pathMeasure = PathMeasure(x, false)
        return pathMeasure.length
    }

    /**
     * The anchor corner depends on state: PRESS_RIGHT top-left, PRESS_BOTTOM top-right, PRESS_LEFT
     * bottom-right, PRESS_TOP bottom-left.
     */
    fun scaleFromTouch(evX: Float, evY: Float, state: TouchState) {
        var startX = dest[0]
        var startY = dest[1]
        when (state) {
            TouchState.PRESS_RIGHT -> {
                startX = dest[0]
                startY = dest[1]
            }

            TouchState.PRESS_BOTTOM -> {
                startX = dest[2]
                startY = dest[3]
            }

            TouchState.PRESS_LEFT -> {
                startX = dest[4]
                startY = dest[5]
            }

            TouchState.PRESS_TOP -> {
                startX = dest[6]
                startY = dest[7]
            }

            else -> {}
        }
        // Anchor-to-finger distance against the current top-left to bottom-right diagonal.
        val currentDistance = distance(startX, startY, evX, evY)
        val maxDistance = distance(dest[4], dest[5], dest[0], dest[1])
        //delt 10个像素
        if (abs(currentDistance - maxDistance) > 10f) {
            // With the top-left anchor, a diagonal of 500 and a finger 600 away give scale 1.2, so
            // the new diagonal becomes 600 and tracks the finger; differences of 10 px or less
            // change nothing.
            val scale = currentDistance / maxDistance
            // postScale accumulates on the matrix, and dest is always recomputed from source, so
            // repeated drags compound rather than restart. setRect resets the matrix.
            matrix?.run { postScale(scale, scale, startX, startY) }
            //变换到矩阵
            matrix?.mapPoints(dest, source)
            //刷新
            invalidate()
        }
    }

    /**
     * The handle is a square of side 2 × cornerLength centred on the bottom-right corner.
     */
    fun hitTestHandle(evX: Float, evY: Float): Boolean {
        val halfSide = cornerLength
        val ctrlRect = RectF(
                dest[4] - halfSide,
                dest[5] - halfSide,
                dest[4] + halfSide,
                dest[5] + halfSide,
        )
        return ctrlRect.contains(evX, evY)
    }

    /**
     * Nothing is drawn until setRect has filled dest.
     */
    override fun onDraw(canvas: Canvas) {
        //绘制背景+填充+田字格
        if (dest.isEmpty()) return
        //绘制背景
        drawBackground(canvas)
        //绘制填充区域
        drawFill(canvas)
        drawGrid(canvas)
        // Corners come last so they sit on top of the grid edges.
        if (!showCorners) return
        // 绘制4个角的线图标
        drawCorners(canvas)
    }

    /**
     * Only the first pointer is read.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val evX = event.getX(0)
        val evY = event.getY(0)
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false from ACTION_DOWN normally stops the rest of the gesture reaching
                // this view; only a handle hit sets PRESS_RIGHT and returns true.
                if (!showCorners) {
                    touchState = TouchState.TOUCHING_OUTSIDE
                } else {
                    if (hitTestHandle(evX, evY)) {
                        touchState = TouchState.PRESS_RIGHT
                        return true
                    }
                }
                false
            }

            MotionEvent.ACTION_UP -> touchState != TouchState.TOUCHING_OUTSIDE
            MotionEvent.ACTION_MOVE -> {
                if (touchState != TouchState.TOUCHING_OUTSIDE) {
                    // A null touchState skips scaling but the move is still consumed.
                    touchState?.let { scaleFromTouch(evX, evY, it) }
                    invalidate()
                    true
                } else {
                    false
                }
            }

            else -> false
        }
    }

    /*接触状态*/
    enum class TouchState {
        /**
         * scaleFromTouch maps each PRESS_ value to an anchor corner; onTouchEvent sets only
         * PRESS_RIGHT and TOUCHING_OUTSIDE.
         */
        PRESS_BOTTOM, PRESS_LEFT, PRESS_TOP, PRESS_RIGHT, TOUCHING_OUTSIDE
    }
}
