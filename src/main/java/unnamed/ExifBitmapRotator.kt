package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import okio.BufferedSource

/**
 * Utilities for reading and applying EXIF data to [Bitmap] objects.
 */
object ExifBitmapRotator {

    @JvmField
    val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * Reads EXIF data from [source] and returns the associated rotation and flip
     * transformations.
     *
     * Applying these transformations to the bitmap's source will correct its orientation for
     * display or saving.
     *
     * [source] will be peeked and not closed
     */
    fun readExifData(mimeType: String, source: BufferedSource, strategy: MimeMatcher): Orientation2 {
        return when {
            // Reading from a peek leaves source unconsumed for later decoding.
            strategy.matches(mimeType, source) -> ExifReader(CountingInputStream(source.peek().inputStream())).let {
                Orientation2(it.isFlipped(), it.getRotationDegrees())
            }
            else -> Orientation2.DEFAULT
        }
    }

    /**
     * Applies the [exifData] to the [inBitmap] and returns the result. The [inBitmap] is recycled
     * when a new bitmap is created.
     */
    fun applyOrientation(inBitmap: Bitmap, exifData: Orientation2): Bitmap {
        // An untouched input is returned as-is and is not recycled.
        if (!(exifData.isFlipped() || OrientationUtils.isRotated(exifData))) {
            return inBitmap
        }

        val matrix = Matrix()

        val centerX = inBitmap.width / 2f
        val centerY = inBitmap.height / 2f

        if (exifData.isFlipped()) {
            // The flip is posted before the rotation, so mirroring happens first. Reversing the
            // order changes the result for 90° and 270°.
            matrix.postScale(-1f, 1f, centerX, centerY)
        }

        if (OrientationUtils.isRotated(exifData)) {
            matrix.postRotate(exifData.getRotationDegrees().toFloat(), centerX, centerY)
        }

        val rect = RectF(0f, 0f, inBitmap.width.toFloat(), inBitmap.height.toFloat())

        matrix.mapRect(rect)

        // Rotating about the centre can push the image off the origin. For a 400x200 bitmap turned
        // 90°, the rect becomes left 100, top -100, so a shift of (-100, +100) brings it back to
        // (0,0).
        if (rect.left != 0f || rect.top != 0f) {
            matrix.postTranslate(-rect.left, -rect.top)
        }

        val outBitmap = when {
            // When isSwapped, width and height are exchanged, so 400x200 becomes 200x400.
            OrientationUtils.isSwapped(exifData) -> Bitmap.createBitmap(inBitmap.height, inBitmap.width, inBitmap.config())
            else -> Bitmap.createBitmap(inBitmap.width, inBitmap.height, inBitmap.config())
        }

        Canvas(outBitmap).drawBitmap(inBitmap, matrix, bitmapPaint)
        // The input is recycled once drawn, so callers must not use it afterwards.
        return outBitmap.also{ inBitmap.recycle() }


    }
}
