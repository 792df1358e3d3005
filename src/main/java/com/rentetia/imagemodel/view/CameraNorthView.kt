/*
 * Draws a north-pointing indicator: a full ring, highlighted 30-degree segments chosen by a
 * Boolean list, and an arrow bitmap on a dark disc rotated about the view centre. onMeasure
 * derives every drawing size from the measured width, and onDraw reads those values, so a draw
 * only has correct geometry after a measure pass. The height is never read; width stands in for
 * both axes, so the layout is laid out as a square. setClear erases the canvas for a single frame.
 */
package com.rentetia.imagemodel.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.rentetia.imagemodel.R

import unnamed.DensityUtils

/**
 * 北向箭头View
 */
@Deprecated("暂时废弃")
class CameraNorthView : View {

    constructor(context: Context) : super(context, null) {
        initPaints()
    }
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints()
    }

    //控件宽度
    private var screenWidth = 0
    /**
     * A quarter of the width, so the ring's diameter is half the view.
     */
    private var arcRadius = 0F
    private var strokeWidth = 0
    private var rotateAngle = 0F

    private var centerX = 0F
    private var centerY = 0F

    /**
     * Rebuilt on every measure from centerX, centerY and arcRadius.
     */
    private lateinit var mArcRect: RectF
    private lateinit var mProgressPaint: Paint
    private lateinit var mArcPaint: Paint
    private lateinit var arrowPaint: Paint
    private lateinit var clearPaint: Paint
    private lateinit var circlePaint: Paint

    private lateinit var bitmap: Bitmap
    /**
     * Kept unscaled so each resize starts from the original pixels rather than compounding earlier
     * scaling.
     */
    private lateinit var sourceBitmap: Bitmap
    private var dataList: ArrayList<Boolean>? = null

    private var bitmapWidth = 0
    private var bitmapHeight = 0

    private var clearFlag = false
    /**
     * Width-to-height ratio used when scaling the arrow bitmap.
     */
    private val scale = 2 / 3f
    private val segmentCount = 10

    private fun initPaints() {
        strokeWidth = DensityUtils.dp2px(15f)

        clearPaint = Paint()
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        mProgressPaint = Paint()
        mProgressPaint.apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.m_imagemodle_1AFFF2)
            strokeWidth = this@CameraNorthView.strokeWidth.toFloat()
            isDither = true
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.STROKE
            pathEffect = CornerPathEffect(10F)
        }

        mArcPaint = Paint()
        mArcPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            isDither = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            pathEffect = CornerPathEffect(10F)
            strokeWidth = this@CameraNorthView.strokeWidth.toFloat()
            color = ContextCompat.getColor(context, com.rentetia.ui.R.color.c_50_white)
        }

        arrowPaint = Paint()

        circlePaint = Paint()
        circlePaint.color = ContextCompat.getColor(context, com.rentetia.ui.R.color.c_30_black)

        mArcRect = RectF()
        sourceBitmap = BitmapFactory.decodeResource(resources, R.mipmap.m_imagemodel_north)
        bitmap = sourceBitmap

    }

    override fun onDraw(canvas: Canvas) {
        // The CLEAR xfermode wipes whatever the canvas holds; the flag is reset at once so only
        // this frame is wiped, and drawing continues below.
        if (clearFlag) {
            canvas.drawPaint(clearPaint)
            clearFlag = false

        }

        canvas.drawArc(mArcRect, 0F, 360F, true, mArcPaint)

        if (dataList != null) {
            // Index i covers from 105-30i back to 75-30i degrees (0 is three o'clock, angles grow
            // clockwise), so index 0 is centred on the bottom at 90 and each later index moves 30
            // degrees counter-clockwise. Twelve entries fill the circle.
            for (index in dataList!!.indices) {
                if (dataList!![index]) {
                    canvas.drawArc(mArcRect, (105 - index * 30).toFloat(), -30F, false, mProgressPaint)
                }
            }
        }

        // Only the disc and arrow are drawn between save and restore, so rotateAngle turns them
        // about the centre and leaves the ring and segments fixed.
        canvas.save()
        canvas.rotate(rotateAngle, centerX, centerY)
        // The disc sits flush with the bottom edge; for width 400 and bitmapHeight 75 the centre
        // is at y 362.5 with radius 37.5, behind the arrow drawn from y 325.
        canvas.drawCircle(centerX, (screenWidth - bitmapHeight * 0.5F), bitmapHeight * 0.5F, circlePaint)
        canvas.drawBitmap(bitmap, centerX - bitmapWidth * 0.5F, (screenWidth - bitmapHeight).toFloat(), arrowPaint)
        canvas.restore()
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        screenWidth = measuredWidth
        centerX = screenWidth * 0.5F
        centerY = screenWidth * 0.5F
        arcRadius = screenWidth * 0.25F
        mArcRect.apply {
            left = centerX - arcRadius
            top = centerY - arcRadius
            right = centerX + arcRadius
            bottom = centerY + arcRadius
        }

        if (screenWidth != 0) {
            // The arrow fills three quarters of the gap between the ring and the edge: width 400
            // gives (200 - 100) * 0.75 = 75 high and 50 wide.
            val arrowSize = ((screenWidth * 0.5 - arcRadius) * 0.75F).toInt()
            // Rescales only when the size changes, so repeated measures at the same width reuse
            // the current bitmap.
            if (arrowSize != bitmapHeight) {
                bitmap = Bitmap.createScaledBitmap(sourceBitmap, (arrowSize * scale).toInt(), arrowSize, true)
                bitmapWidth = bitmap.width
                bitmapHeight = bitmap.height
            }
        }

    }

    /**
     * Invalidates even for false, which just redraws without wiping.
     */
    fun setClear(clear: Boolean) {
        this.clearFlag = clear
        invalidate()
    }

    fun setDataList(list: ArrayList<Boolean>?) {
        // The list is read only in onDraw and this call does not invalidate, so a new list appears
        // on the next redraw.
        dataList = list
    }

}
