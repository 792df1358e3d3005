/*
 * A Glide bitmap transformation that crops the image to a circle and then strokes a ring over its
 * edge on the same bitmap. The cache key, equals and hashCode all depend on the width and color,
 * so transforms with different rings are cached and compared apart.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Circle crop with a ring of borderWidth pixels in borderColor; a width of 0 draws no ring.
 */
class CornerTransform(
    private val borderWidth: Int,
    private val borderColor: Int
) : BitmapTransformation() {

    private val transformId = "unnamed.CornerTransform"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$transformId;$borderWidth;$borderColor".toByteArray(Key.CHARSET))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        if (borderWidth > 0) {
            val paint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.STROKE
                color = borderColor
                strokeWidth = borderWidth.toFloat()
            }
            val size = minOf(bitmap.width, bitmap.height)
            // A stroke is centred on its path, so the radius is cut by half the width to keep the
            // ring inside: size 100 and width 10 give radius 45, and the ring spans 40 to 50.
            Canvas(bitmap).drawCircle(bitmap.width / 2f, bitmap.height / 2f, (size - borderWidth) / 2f, paint)
        }
        return bitmap
    }

    override fun hashCode(): Int = transformId.hashCode() + borderWidth * 1000 + borderColor

    override fun equals(other: Any?): Boolean =
        other is CornerTransform && other.borderWidth == borderWidth && other.borderColor == borderColor
}
