/*
 * A Glide transformation that returns a blurred copy of a bitmap at reduced size. transform draws
 * the source into a pooled ARGB_8888 bitmap, copies its pixels into an int array, blurs that array
 * in place with boxBlur, and writes the pixels back. The disk cache key and hashCode combine the
 * id string with radius and sampling, while equals compares radius and sampling. As a result,
 * Glide treats two instances with the same pair as the same transformation.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blur: the source is scaled down by sampling, then box-blurred with the given radius (three
 * passes each way). The result stays at the reduced size; the view scales it back up.
 */
class RoundedTransform(
    private val radius: Int,
    private val sampling: Int
) : BitmapTransformation() {

    private val transformId = "unnamed.RoundedTransform"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // For example, radius 10 and sampling 4 give the key "unnamed.RoundedTransform;10;4".
        messageDigest.update("$transformId;$radius;$sampling".toByteArray(Key.CHARSET))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A sampling of 0 or below is treated as 1, which means no reduction.
        val step = sampling.coerceAtLeast(1)
        // A 1000×600 source with sampling 4 becomes 250×150, and the minimum of 1 keeps a tiny
        // source from giving a zero-size bitmap.
        val width = (toTransform.width / step).coerceAtLeast(1)
        val height = (toTransform.height / step).coerceAtLeast(1)
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Scaling the canvas lets the full-size source land inside the small bitmap, and filtering
        // smooths the downscale.
        canvas.scale(1f / step, 1f / step)
        canvas.drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        repeat(3) {
            // The first call blurs rows (neighbours 1 apart, rows width apart). The second blurs
            // columns of length height (neighbours width apart, columns 1 apart).
            boxBlur(pixels, width, height, 1, width)
            boxBlur(pixels, height, width, width, 1)
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /** One pass along lines of length len; step is the index distance between neighbours. */
    private fun boxBlur(px: IntArray, len: Int, lines: Int, step: Int, lineStep: Int) {
        // Clamping to len−1 keeps the window inside the line, so a line of length 1 returns
        // unchanged.
        val r = radius.coerceIn(0, len - 1)
        if (r == 0) return
        val line = IntArray(len)
        for (l in 0 until lines) {
            val base = l * lineStep
            // The original line is copied because px is overwritten while its old neighbours are
            // still needed.
            for (i in 0 until len) line[i] = px[base + i * step]
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0
                val from = maxOf(0, i - r)
                // Windows are cut short at the ends; for example, len 10, r 3, i 1 averages
                // indices 0..4, so n is 5.
                val to = minOf(len - 1, i + r)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; red += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
                }
                val n = to - from + 1
                // Integer division truncates each channel's average, which keeps every channel
                // within 0..255.
                px[base + i * step] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

    override fun hashCode(): Int = transformId.hashCode() + radius * 1000 + sampling

    override fun equals(other: Any?): Boolean =
        other is RoundedTransform && other.radius == radius && other.sampling == sampling
}
