package unnamed

import android.content.Context
import android.net.Uri

/**
 * The file path of a picked uri and the EglTypeIndex index of the model type that path names
 * (UNKNOWN's index when there is no path or no model extension).
 */
object UriPathResolver {

    fun getRealPath(context: Context, uri: Uri): String = UriFileResolver.getPath(context, uri) ?: ""

    fun getFileTypeAndPath(context: Context, uri: Uri): Pair<Int, String> {
        val path = getRealPath(context, uri)
        return Pair(FileTypeUtils.getTypeByPath(path), path)
    }

    fun resolveType(context: Context, uri: Uri?): Int =
        if (uri == null) FileTypeUtils.getTypeByPath("") else getFileTypeAndPath(context, uri).first
}
