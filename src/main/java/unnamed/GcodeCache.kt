package unnamed

import com.rentetia.libutils.Utils
import java.io.File

/**
 * G-code files kept on the device: a download lands where UrlPathResolver puts its url; a viewed
 * download is kept unpacked beside it (".gcode"), an uploaded one as the archive (".gcode.gz").
 */
object GcodeCache {
    /** Where local G-code picked from other apps is copied to. */
    fun getCacheDir(): File = File(Utils.getApp().cacheDir, "gcode").apply { mkdirs() }

    /** The cached file of the G-code at url, or null when it has to be downloaded. */
    fun getCachedFile(url: String, size: Long, isUpload: Boolean): File? {
        if (url.isBlank()) return null
        val archive = File(UrlPathResolver.resolve(url))
        if (isUpload) {
            return archive.takeIf { it.exists() && (size <= 0 || it.length() == size) }
        }
        return File(archive.path.replace(".gcode.gz", ".gcode")).takeIf { it.exists() && it != archive }
    }
}
