/*
 * Draws its image as a bitmap-filled circle or regular polygon. setImageDrawable turns the
 * drawable into an ARGB_8888 bitmap and attaches it to fillPaint as a clamped BitmapShader. onDraw
 * rescales that shader through updateShaderMatrix, then paints a circle with an optional white
 * outline when sides is 0, or a centred polygon otherwise. Nothing is filled until a drawable
 * converts successfully, because fillPaint stays null until then.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.rentetia.baselibrary.R
import com.bumptech.glide.load.resource.gif.GifDrawable
import unnamed.DensityUtils
import unnamed.toBitmap
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class SixWayShapeView : AppCompatImageView {
    private var fillPaint: Paint? = null
    private var strokePaint: Paint? = null

    // 0为圆形 否则为多边形
    private var sides: Int = 0
    private var shader: BitmapShader? = null
    private var bitmap: Bitmap? = null
    private var loadedTarget: GifDrawable? = null

    private val path = Path()
    private var matrix = Matrix()
    private val twoPi = 2 * Math.PI

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.SixWayShapeView).apply {
        }.recycle()

        initStrokePaint()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setShapeSum(sum: Int) {

    }

    /**
     * 以原点为中心绘制正多边形
     */
    private fun drawPolygon(canvas: Canvas) {
        // 只绘制三条边及以上的情况
        if (sides < 3) return

        // Angle step between vertices. For 6 sides it is 2π/6 ≈ 1.047 rad (60°). Index runs
        // 1..sides, so the last vertex lands at 2π, i.e. (r, 0).
        val 角deg = twoPi / sides
        // The radius fits the shorter side, so a 200×100 view gives r = 50 and the shape stays
        // inside the view.
        val r = min(width, height) / 2.0f

        path.reset()

        for (index in 1..sides) {
            val xx = (cos(index * 角deg) * r).toFloat()
            val yy = (sin(index * 角deg) * r).toFloat()
            if (index == 1) {
                path.moveTo(xx, yy)
            } else {
                path.lineTo(xx, yy)
            }
        }

        path.close()

        fillPaint?.let {
            canvas.drawPath(path, it)
        }
    }

    fun initStrokePaint() {
        // Builds the outline paint once, and only in circle mode. It is called from the
        // two-argument constructor.
        if (sides != 0 || strokePaint != null) return
        // 初始化画笔
        strokePaint = Paint().apply {
            color = Color.WHITE
        }
        strokePaint?.strokeWidth = DensityUtils.dpToPx(1).toFloat()
        strokePaint?.isAntiAlias = true
        strokePaint?.style = Paint.Style.STROKE
    }

    private fun updateShaderMatrix() {
        if (bitmap == null) return
        // Scales the bitmap's shorter side to the view width. A 200×300 bitmap in a 100 px wide
        // view gives a scale of 0.5.
        val bitmapWidth = min(bitmap!!.width, bitmap!!.height)
        val scale = width * 1.0f / bitmapWidth
        matrix.reset()
        matrix.postScale(scale, scale)
        if (sides != 0) {
            // Polygons are drawn after the canvas moves to the view centre, so the shader is
            // shifted back by half the width to keep the bitmap anchored.
            matrix.postTranslate(-width / 2.0f, -width / 2.0f)
        }
        shader?.setLocalMatrix(matrix)
    }

    override fun onDraw(canvas: Canvas) {
        updateShaderMatrix()
        if (sides == 0) {
            fillPaint?.let {
                canvas.drawCircle(width / 2.0f, width / 2.0f, width / 2.0f, it)
                strokePaint?.let { paint ->
                    val r = (width - paint.strokeWidth) / 2.0f
                    canvas.drawCircle(width / 2.0f, width / 2.0f, r, paint)
                }
            }
        } else {
            canvas.save()
            canvas.translate(width / 2.0f, height / 2.0f)
            drawPolygon(canvas)
            canvas.restore()

        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        if (drawable == null) {
            super.setImageDrawable(null)
            return
        }
        // 出现异常的时候不崩溃
        runCatching {
            bitmap = drawable.toBitmap(config = Bitmap.Config.ARGB_8888)
            // A null bitmap returns from setImageDrawable before super is called, so the previous
            // drawable stays shown.
            bitmap?.let {
                shader = BitmapShader(it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                if (fillPaint == null) {
                    fillPaint = Paint().apply {
                        color = Color.RED
                    }
                    fillPaint?.isAntiAlias = true
                }
                fillPaint?.shader = shader
            } ?: return
        }.onFailure {
            // Clearing all three leaves onDraw nothing to fill, while super still receives the
            // drawable.
            bitmap = null
            shader = null
            fillPaint = null
        }
        super.setImageDrawable(drawable)
    }

    override fun setImageResource(resId: Int) {
        loadedTarget = null
        super.setImageResource(resId)
    }
}
