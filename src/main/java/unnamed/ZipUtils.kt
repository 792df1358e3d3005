package unnamed

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Packs files into a zip stream. */
object ZipUtils {
    /** Writes each existing file of [files] as one entry named by its file name, then closes [zos]. */
    fun zipFiles(zos: ZipOutputStream, files: List<String>) {
        zos.use { out ->
            files.map(::File).filter { it.isFile }.forEach { file ->
                out.putNextEntry(ZipEntry(file.name))
                file.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }
}
