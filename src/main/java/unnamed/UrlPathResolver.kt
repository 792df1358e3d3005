package unnamed

import android.net.Uri
import com.rentetia.libutils.Utils
import java.io.File

/** Where a file downloaded from a url is cached: the same url always gives the same path. */
object UrlPathResolver {
    fun resolve(url: String): String {
        val name = Uri.parse(url).lastPathSegment?.takeIf { it.isNotBlank() } ?: "file"
        val dir = File(Utils.getApp().cacheDir, "smallFile")
        return File(dir, FileHashUtils.md5(url) + "_" + name).absolutePath
    }
}
