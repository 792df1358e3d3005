/*
 * A Glide transformation that redraws the source onto a pooled ARGB bitmap of the same size,
 * rounding only the corners a RoundType selects. transform builds a paint whose shader samples the
 * source, and then drawByRoundType picks a routine. Each routine draws a rounded rectangle over
 * the curved area plus plain rectangles over the rest, so only the chosen corners stay
 * transparent. The cache key, equals and hashCode all use radius, diameter and roundType.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.rentetia.imagego.core.utils.RoundType
import java.security.MessageDigest

class RoundedCornersTransformation(
    private val radius: Int,
    private val roundType: RoundType
) : BitmapTransformation() {

    private val version = 1
    private val transformId = "com.rentetia.imagego.glide.transform.RoundedCornersTransformation"

    /**
     * This is the side of the rounded rectangle whose corner gives one quarter-circle of radius;
     * radius 10 gives 20.
     */
    private val diameter = radius * 2

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

        // Different settings produce different disk cache keys; radius 10 appends 1020 and then
        // the type's string form to the id.
        messageDigest.update("$transformId$radius$diameter$roundType".toByteArray(Key.CHARSET))

    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {

        // outWidth and outHeight are ignored, so the result keeps the source size.
        val width = toTransform.width
        val height = toTransform.height

        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)

        // Pixels left undrawn stay transparent, and these show as the rounded corners.
        bitmap.setHasAlpha(true)
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            isAntiAlias = true
            // CLAMP with no matrix maps each source pixel to the same position, so any shape drawn
            // reproduces that part of the image.
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        drawByRoundType(canvas, paint, width.toFloat(), height.toFloat())

        return bitmap
    }

    fun drawByRoundType(canvas: Canvas, paint: Paint, w: Float, h: Float) {
        when (roundType) {
            RoundType.TOP_LEFT -> drawTopLeftCorner(canvas, paint, w, h)
            RoundType.TOP_RIGHT -> drawTopRightCorner(canvas, paint, w, h)
            RoundType.BOTTOM_LEFT -> drawBottomLeftCorner(canvas, paint, w, h)
            RoundType.BOTTOM_RIGHT -> drawBottomRightCorner(canvas, paint, w, h)
            RoundType.TOP -> drawTopEdge(canvas, paint, w, h)
            RoundType.BOTTOM -> drawBottomEdge(canvas, paint, w, h)
            RoundType.LEFT -> drawLeftEdge(canvas, paint, w, h)
            RoundType.ALL -> canvas.drawRoundRect(
                RectF(0f, 0f, w, h),
                radius.toFloat(),
                radius.toFloat(),
                paint
            )

            else -> canvas.drawRoundRect(
                RectF(0f, 0f, w, h),
                radius.toFloat(),
                radius.toFloat(),
                paint
            )
        }
    }

    /**
     * With w 100, h 80 and radius 10, the rounded rect (80,60)-(100,80) gives the curve,
     * (0,0)-(90,80) covers the left part and (90,0)-(100,70) covers the strip above it, so only
     * the outside of the bottom-right curve stays unpainted.
     */
    fun drawBottomRightCorner(canvas: Canvas, paint: Paint, w: Float, h: Float) {

        //右下圆角
        canvas.drawRoundRect(
            RectF(w - diameter, h - diameter, w, h),
            radius.toFloat(),
            radius.toFloat(),
            paint
        )
        //左侧矩形
        canvas.drawRect(RectF(0f, 0f, w - radius, h), paint)
        //右上矩形
        canvas.drawRect(RectF(w - radius, 0f, w, h - radius), paint)
    }

    /**
     * This mirrors the bottom-right case; the upper-left strip is diameter wide and overlaps the
     * right rectangle.
     */
    fun drawBottomLeftCorner(canvas: Canvas, paint: Paint, w: Float, h: Float) {

        //左下圆角
        canvas.drawRoundRect(
            RectF(0f, h - diameter, diameter.toFloat(), h),
            radius.toFloat(),
            radius.toFloat(),
            paint
        )
        //上左矩形
        canvas.drawRect(RectF(0f, 0f, diameter.toFloat(), h - radius), paint)
        //右侧矩形
        canvas.drawRect(RectF(radius.toFloat(), 0f, w, h), paint)
    }

    fun drawTopRightCorner(canvas: Canvas, paint: Paint, w: Float, h: Float) {
        //上圆角
        canvas.drawRoundRect(
            RectF(w - diameter, 0f, w, diameter.toFloat()),
            radius.toFloat(),
            radius.toFloat(),
            paint
        )
        //左侧矩形
        canvas.drawRect(RectF(0f, 0f, w - radius, h), paint)
        //下右矩形
        canvas.drawRect(RectF(w - radius, radius.toFloat(), w, h), paint)
    }

    /**
     * The left strip and the right block cover three corners of the small rounded rect, so only
     * its top-left curve shows.
     */
    fun drawTopLeftCorner(canvas: Canvas, paint: Paint, w: Float, h: Float) {
        //上圆角
        canvas.drawRoundRect(
            RectF(0f, 0f, diameter.toFloat(), diameter.toFloat()),
            radius.toFloat(),
            radius.toFloat(),
            paint
        )
        //左下矩形
        canvas.drawRect(RectF(0f, radius.toFloat(), radius.toFloat(), h), paint)
        //右侧矩形
        canvas.drawRect(RectF(radius.toFloat(), 0f, w, h), paint)
    }

    fun drawLeftEdge(
        canvas: Canvas,
        paint: Paint,
        w: Float,
        h: Float
    ) {
        // A full-height rounded rect diameter wide curves both left corners, and the rectangle
        // from x = radius covers its right side.
        canvas.drawRoundRect(
            RectF(0f, 0f, diameter.toFloat(), h),
            radius.toFloat(),
            radius.toFloat(),
            paint
        )
        //右侧矩形
        canvas.drawRect(RectF(radius.toFloat(), 0f, w, h), paint)

    }

    /**
     * The top rectangle stops radius above the bottom, so the rounded rect's two lower corners
     * show.
     */
    fun drawBottomEdge(
        canvas: Canvas,
        paint: Paint,
        w: Float,
        h: Float
    ) {
        //下圆角
        canvas.drawRoundRect(
            RectF(0f, h - diameter, w, h),
            radius.toFloat(),
            radius.toFloat(),
            paint
        )
        //上矩形
        canvas.drawRect(RectF(0f, 0f, w, h - radius), paint)
    }

    fun drawTopEdge(
        canvas: Canvas,
        paint: Paint,
        w: Float,
        h: Float
    ) {
        //上圆角
        canvas.drawRoundRect(
            RectF(0f, 0f, w, diameter.toFloat()),
            radius.toFloat(),
            radius.toFloat(),
            paint
        )
        //下矩形
        canvas.drawRect(RectF(0f, radius.toFloat(), w, h), paint)
    }

    override fun hashCode(): Int {
        // This uses the same fields that equals compares; radius 10 adds 100000 + 20000 plus ten
        // times the ordinal to the id's hash.
        return transformId.hashCode() + radius * 10000 + diameter * 1000 + roundType.ordinal * 10
    }

    override fun equals(other: Any?): Boolean {
        if (other is RoundedCornersTransformation) {
            val that = other
            // diameter is always radius * 2, so comparing it adds nothing beyond radius.
            return that.radius == radius && that.diameter == diameter && that.roundType == roundType
        }
        return false
    }

    override fun toString(): String {
        return "RoundedTransformation(radius=$radius, diameter=$diameter, roundType=${roundType.name})"
    }
}
