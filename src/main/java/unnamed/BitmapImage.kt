/*
 * Wraps an Android Bitmap as a CanvasImage. Its size comes from allocationSize, its dimensions
 * come straight from the bitmap, and it is drawn at the canvas origin with no Paint.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas

internal class BitmapImage(
    val bitmap: Bitmap,
    override val isShareable: Boolean,
) : CanvasImage {

    override val size: Long
        get() = bitmap.allocationSize()

    override val width: Int
        get() = bitmap.width

    override val height: Int
        get() = bitmap.height

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BitmapImage) {
            return false
        }
        if (bitmap != other.bitmap) {
            return false
        }
        return isShareable == other.isShareable
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so wrappers that are equal also share
        // a hash code.
        return bitmap.hashCode() * 31 + isShareable.hashCode()
    }

    override fun toString(): String {
        return "BitmapImage(bitmap=$bitmap, shareable=$isShareable)"
    }
}
