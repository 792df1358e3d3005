package unnamed

import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Puts a downloaded tool template (a zip archive) in place under the given name: its entries are extracted into the
 * directory of that name, which the template lookups (MoonFileStore.findModelDirectory) then read. Written from its
 * callers, the parking-sign list and the photo relief's frames.
 */
object FileCopyUtils {
    @Throws(IOException::class)
    fun copyFile(source: File, target: String) = copy(source, target)

    @Throws(IOException::class)
    fun copy(source: File, target: String) {
        val dir = File(target)
        dir.mkdirs()
        ZipInputStream(source.inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(dir, entry.name)
                if (!out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) throw IOException("entry outside: ${entry.name}")
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }
}
