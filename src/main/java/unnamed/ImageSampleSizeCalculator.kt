package unnamed

import android.graphics.BitmapFactory

/**
 * Computes a power-of-two sample size for decoding bitmaps.
 */
object ImageSampleSizeCalculator {

    /** Returns the inSampleSize for the requested width and height. */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height: Int = options.outHeight
        val width: Int = options.outWidth
        var inSampleSize = 1
        // Non-positive requested sizes, or an image already within bounds, keep the sample size at
        // 1.
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {
            // Example: 4000x3000 asked at 1000x750 halves to 2000x1500 and stops at 4, decoding
            // 1000x750.
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
