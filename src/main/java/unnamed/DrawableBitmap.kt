/*
 * Converts a Drawable to a Bitmap: a BitmapDrawable with a matching or unspecified config yields
 * its own bitmap or a scaled copy, and anything else is drawn onto a new bitmap.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(
    width: Int = intrinsicWidth,
    height: Int = intrinsicHeight,
    config: Bitmap.Config? = null
): Bitmap {

    if (this is BitmapDrawable) { // 如果本身就是 BitmapDrawable
        val bitmap = this.bitmap ?: throw IllegalArgumentException("bitmap is null")

        if (config == null || bitmap.config == config) { // config 没有变化，就返回它本身或缩放后的位图
            return if (width == bitmap.width && height == bitmap.height) {
                bitmap
            } else {
                Bitmap.createScaledBitmap(bitmap, width, height, true)
            }
        }
    }

    // 非 BitmapDrawable / config不一样：绘制
    val oldLeft = bounds.left
    val oldTop = bounds.top
    val oldRight = bounds.right
    val oldBottom = bounds.bottom

    // createBitmap rejects zero or negative sizes, so width and height must be positive; a null
    // config falls back to ARGB_8888.
    val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    // Bounds are set to the target size so the whole drawable fills the bitmap, then restored
    // right after drawing so the caller sees no change.
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))
    setBounds(oldLeft, oldTop, oldRight, oldBottom)
    return bitmap
}
