/*
 * Draws the bed-levelling points as a square grid of cells in snake order, filling each cell with
 * its measured label or, until one is given, its 1-based number. The cells per side come from the
 * point-count attribute at construction and from setLabels later. drawGrid derives the cell size
 * from the view width and caches the grid-line coordinates until the cell size or count changes.
 * Only the top width-by-width square is drawn, whatever the height.
 */
package com.rentetia.moduledevices.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.moduledevices.R.styleable
import com.rentetia.ui.R.color
import unnamed.DensityUtils2
import kotlin.math.sqrt

/**
 * 调平点网格自定义View
 */
class MDevicesLevelPointView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    // 每行单元格数量，点数为 size x size
    private var columnCount: Int = 5
    // 单元格大小
    private var cellSize: Float = 0f
    // 文字大小
    private val textSize: Float
    // 完成的文字颜色
    private val doneTextColor: Int
    // 未完成的文字颜色
    private val undoTextColor: Int
    // 完成的背景颜色
    private val doneBgColor: Int
    // 未完成的背景颜色
    private val undoBgColor: Int
    // 线条颜色
    private val lineColor: Int

    // 绘制文字样式
    private val textPaint: TextPaint
    // 绘制文字baseLine
    private val textBaseline: Float
    // 绘制线条样式
    private val linePaint: Paint
    // 绘制单元格bounds
    private val cellRect: RectF = RectF()
    // 绘制线条的数组
    private var gridLines: FloatArray? = null
    // 绘制的文字数组
    private val labels: ArrayList<String> = ArrayList()

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, styleable.MDevicesLevelPointView, defStyle, 0)
        // Point count to side length, truncated: 25 gives 5, 20 gives 4.
        columnCount = sqrt(
            typedArray.getInt(
                styleable.MDevicesLevelPointView_m_devices_lp_point_num,
                25
            ).toDouble()
        ).toInt()
        textSize = typedArray.getDimension(
            styleable.MDevicesLevelPointView_m_devices_lp_text_size,
            DensityUtils2.dpToPxF(14f)
        )
        doneTextColor = typedArray.getColor(
            styleable.MDevicesLevelPointView_m_devices_lp_done_text_color,
            ContextCompat.getColor(context, color.black)
        )
        undoTextColor = typedArray.getColor(
            styleable.MDevicesLevelPointView_m_devices_lp_undo_text_color,
            ContextCompat.getColor(context, color.c_FF999999)
        )
        doneBgColor = typedArray.getColor(
            styleable.MDevicesLevelPointView_m_devices_lp_done_bg_color,
            ContextCompat.getColor(context, color.cCCCCCC)
        )
        undoBgColor = typedArray.getColor(
            styleable.MDevicesLevelPointView_m_devices_lp_undo_bg_color,
            ContextCompat.getColor(context, color.dn_bg_secondary_color)
        )
        lineColor = typedArray.getColor(
            styleable.MDevicesLevelPointView_m_devices_lp_line_color,
            ContextCompat.getColor(context, color.dn_lineColor)
        )
        typedArray.recycle()

        textPaint = TextPaint().apply {
            isAntiAlias = true
            // textSize is already in px.
            this.textSize = this@MDevicesLevelPointView.textSize
            typeface = Typeface.DEFAULT_BOLD
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        // Offset from the baseline to the glyphs' vertical middle, usually negative; subtracting
        // it from a cell's centre Y centres the text.
        textBaseline = (textPaint.fontMetrics.top + textPaint.fontMetrics.bottom) / 2
        linePaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = DensityUtils2.dpToPxF(0.5f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Exceptions while drawing are swallowed.
        runCatching {
            drawGrid(canvas)
        }
    }

    /**
     * 绘制 N x N 的点网格
     */
    fun drawGrid(canvas: Canvas) {
        if (width <=0 || height <=0) return
        val cellsCount = columnCount
        if (cellsCount < 1) {
            return
        }

        // cellSize follows the current width and side; the cached lines are rebuilt when it changes.
        val newCellSize = width.toFloat() / cellsCount
        if (cellSize != newCellSize) {
            // 根据宽度和单元格数目计算单元格大小
            cellSize = newCellSize
            gridLines = null
        }

        // The background square uses width for both sides.
        cellRect.set(
            0f,
            0f,
            width.toFloat(),
            width.toFloat()
        )
        linePaint.color = undoBgColor
        canvas.drawRect(cellRect, linePaint)

        // 绘制网格，缓存计算出的线条坐标以便复用
        if (columnCount > 1 && gridLines == null) {
            // Four floats per line and N+1 lines each way: N 5 needs 48 floats for 12 lines.
            val lines = FloatArray((cellsCount + 1) * 4 * 2)
            // 绘制 N+1 条竖线
            for (i in 0..cellsCount) {
                val j = i * 4
                lines[j + 0] = cellSize * i
                lines[j + 1] = 0f
                lines[j + 2] = cellSize * i
                lines[j + 3] = width.toFloat()
            }
            // 绘制 N+1 条横线
            val offset = (cellsCount + 1) * 4
            for (i in 0..cellsCount) {
                val j = offset + i * 4
                lines[j + 0] = 0f
                lines[j + 1] = cellSize * i
                lines[j + 2] = width.toFloat()
                lines[j + 3] = cellSize * i
            }
            gridLines = lines
        }
        gridLines?.run {
            linePaint.color = lineColor
            canvas.drawLines(this, linePaint)
        }

        // 绘制每个单元格的背景和文字
        for (i in 0 until cellsCount * cellsCount) {
            // 按蛇形排列计算单元格的行列位置
            val row: Int = cellsCount - i / cellsCount
            // Odd rows run left to right, even rows right to left: for N 5, i 0 is the bottom-left
            // cell and i 5 the right end of the next row up; for N 4 the bottom row starts at the
            // right.
            val column: Int =
                if (row % 2 == 0) (cellsCount - 1) - (i % cellsCount) else (i % cellsCount)
            cellRect.set(
                column * cellSize,
                (row - 1) * cellSize,
                (column + 1) * cellSize,
                row * cellSize
            )
            val textY = cellRect.top + cellRect.height() / 2 - textBaseline
            // labels are read in the same snake order; a missing or empty entry keeps the undo
            // background and shows i + 1.
            val label = labels.getOrNull(i) ?: ""
            if (label.isNotEmpty()) {
                // 该文字已经给定数值，使用文字颜色和背景颜色
                linePaint.color = doneBgColor
                canvas.drawRect(cellRect, linePaint)
                textPaint.color = doneTextColor
                canvas.drawText(label, cellRect.centerX(), textY, textPaint)
            } else {
                // 未给定数值，绘制序号
                textPaint.color = undoTextColor
                canvas.drawText(
                    (i + 1).toString(),
                    cellRect.centerX(),
                    textY,
                    textPaint
                )
            }
        }
    }

    fun setLabels(data: ArrayList<String>, count: Int) {
        // count is the side length itself, not a point count; values of 1 or less keep the current
        // side, and a change drops the cached lines so drawGrid rebuilds them.
        if (count > 1 && count != columnCount) {
            gridLines = null
            columnCount = count
        }
        this.labels.apply {
            clear()
            addAll(data)
        }
        invalidate()
    }

}
