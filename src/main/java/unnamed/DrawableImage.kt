/*
 * Adapts an Android Drawable to the Painter interface, drawing it onto a canvas and reporting its
 * dimensions and an estimated byte size. Equality and hashing depend on both the drawable and the
 * shareable flag.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import coil3.util.height
import coil3.util.width

class DrawableImage(
    val drawable: Drawable,
    private val shareable: Boolean,
) : Painter {

    override fun hasIntrinsicSize(): Boolean {
        return shareable
    }

    override val width: Int
        get() = drawable.width

    override val height: Int
        get() = drawable.height

    override val size: Long
        get() {
            // A drawable that implements SizedImage reports its own size; otherwise 4 bytes per
            // pixel are assumed in Long arithmetic, so 100x50 gives 20,000, and negative results
            // become 0.
            val size = if (drawable is SizedImage) {
                drawable.size
            } else {
                drawable.width * 4L * drawable.height
            }
            return size.coerceAtLeast(0L)
        }

    override fun draw(canvas: Canvas) {
        drawable.draw(canvas)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawableImage) return false
        if (drawable != other.drawable) return false
        return shareable == other.shareable
    }

    override fun hashCode(): Int {
        return drawable.hashCode() * 31 + shareable.hashCode()
    }

    override fun toString(): String {
        return "DrawableImage(drawable=$drawable, shareable=$shareable)"
    }

    interface SizedImage {

        /** Return the size of the image in bytes. */
        val size: Long
    }
}
