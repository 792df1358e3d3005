/*
 * Callback interface delivering either a text message or a possibly null bitmap.
 */
package unnamed

import android.graphics.Bitmap

interface ImageCallback2 {
    fun onMessage(msg: String?)
    fun onImage(bm: Bitmap?)
}
