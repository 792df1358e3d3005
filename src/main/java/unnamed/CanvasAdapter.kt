/*
 * Wraps a DrawContext in a DrawScope3 whose drawing operations act on the context's canvas and
 * size. Sizes and pivots are packed as two floats in one Long, with width or x in the high 32 bits
 * and height or y in the low 32 bits.
 */
package unnamed

import androidx.compose.ui.graphics.Path

fun DrawContext.asDrawTransform(): DrawScope3 = toCanvas()

fun DrawContext.toCanvas(): DrawScope3 {
    return object : DrawScope3 {
        override fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
            canvas.clipRect(left, top, right, bottom, clipOp)
        }

        override val size: Long
            get() = this@toCanvas.size

        override fun translate(left: Float, top: Float) {
            canvas.translate(left, top)
        }

        override fun clipPath(path: Path, clipOp: Int) {
            canvas.clipPath(path, clipOp)
        }

        // Scales around the pivot by moving the origin there and back.
        override fun scale(scaleX: Float, scaleY: Float, pivot: Long) {
            val x = Float.fromBits((pivot shr 32).toInt())
            val y = Float.fromBits((pivot and 0xFFFFFFFFL).toInt())

            // Translating to the pivot, scaling, then translating back keeps the pivot fixed; with
            // pivot (50, 20) and scale 2, the point (50, 20) still maps to (50, 20).
            canvas.translate(x, y)
            canvas.scale(scaleX, scaleY)
            canvas.translate(-x, -y)
        }

        // Shrinks the drawing size by the insets and moves the origin to the top-left inset.
        override fun inset(left: Float, top: Float, right: Float, bottom: Float) {
            // For a 100 x 80 size with insets left 10, right 5, top 4 and bottom 6, the new size
            // is 85 x 70.
            val width = Float.fromBits((size shr 32).toInt()) - (right + left)
            val height = Float.fromBits((size and 0xFFFFFFFFL).toInt()) - (bottom + top)
            val newSize = PackedSize.of(
                (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
            )
            if (!(Float.fromBits((newSize shr 32).toInt()) >= 0.0f &&
                    Float.fromBits((newSize and 0xFFFFFFFFL).toInt()) >= 0.0f)
            ) {
                Checks.throwIllegalArgument("Width and height must be greater than or equal to zero")
            }
            // The context's size is replaced, so later size reads, including further insets, use
            // the reduced area.
            this@toCanvas.size = newSize
            canvas.translate(left, top)
        }

        override fun transform(matrix: FloatArray) {
            canvas.concat(matrix)
        }
    }
}
