package unnamed

import android.graphics.Bitmap

/**
 * Told by the crop panel when the chosen images have been cut to the frame.
 */
interface ImagePrintListener {
    fun showBitmaps(bitmapList: List<Bitmap>)
}
