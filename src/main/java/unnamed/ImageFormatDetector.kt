package unnamed

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Tells the format of an image from its address, and where Glide keeps its disk cache.
 */
object ImageFormatDetector {
    fun isGif(source: Any?, context: Context?): Boolean {
        val url = source?.toString()
        if (url.isNullOrEmpty()) return false
        if (url.startsWith("content://") && context != null) {
            return context.contentResolver.getType(Uri.parse(url)) == "image/gif"
        }
        return url.substringBefore('?').endsWith(".gif", ignoreCase = true)
    }

    /** The "ImageCache" folder in the app's cache (external when mounted), the one the settings clear. */
    fun getCacheDir(context: Context): File {
        val base = context.externalCacheDir ?: context.cacheDir
        return File(base, "ImageCache")
    }
}
