package unnamed

import android.content.Context
import android.net.Uri

/**
 * Tells the format of an image from its address.
 */
object ImageFormats {
    fun isGif(url: String?, context: Context?): Boolean {
        if (url.isNullOrEmpty()) return false
        if (url.startsWith("content://") && context != null) {
            return context.contentResolver.getType(Uri.parse(url)) == "image/gif"
        }
        return url.substringBefore('?').endsWith(".gif", ignoreCase = true)
    }
}
