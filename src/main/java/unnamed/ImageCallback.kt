/*
 * Reports a loaded drawable, which may be null, or an error message string.
 */
package unnamed

import android.graphics.drawable.Drawable

interface ImageCallback {
    fun onSuccess(drawable: Drawable?)

    fun onError(error: String)
}
