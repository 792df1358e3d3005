package unnamed

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * MD5 of a file's content as 32 lower-case hex digits, as the upload and upgrade checks compare it.
 * A missing or unreadable file gives null.
 */
object FileHashUtils {

    fun getFileMd5(file: File): String? {
        if (!file.isFile) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
    }

    fun getFileHash(path: String): String? = getFileMd5(File(path))
}
