package unnamed

import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri

/**
 * Size of a picture read from its header only, without decoding its pixels.
 */
object ImageSizeUtils {
    /** Width and height in pixels; (0, 0) when the picture cannot be read. */
    fun getBitmapSize(resolver: ContentResolver, uri: Uri?): Point {
        if (uri == null) return Point(0, 0)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            return Point(0, 0)
        }
        return Point(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    }
}
