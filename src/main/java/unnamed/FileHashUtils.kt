package unnamed

import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.InputStream
import java.security.MessageDigest

/**
 * MD5 of a file's content as 32 lower-case hex digits, as the upload and upgrade checks compare it.
 * A missing or unreadable file gives null.
 */
object FileHashUtils {

    fun getFileMd5(file: File): String? {
        if (!file.isFile) return null
        return try {
            FileInputStream(file).use { streamMd5(it) }
        } catch (e: Exception) {
            null
        }
    }

    fun getFileHash(path: String): String? = getFileMd5(File(path))

    fun md5ByFile(file: File) = getFileMd5(file)

    fun fileMd5(file: File) = getFileMd5(file)

    fun computeMd5(file: File) = getFileMd5(file)

    fun md5(file: File) = getFileMd5(file)

    fun calculateMd5(path: String) = getFileMd5(File(path))

    /** MD5 of what is left to read from an open descriptor; the descriptor stays open for its owner. */
    fun md5ByDescriptor(fd: FileDescriptor): String? = try {
        streamMd5(FileInputStream(fd))
    } catch (e: Exception) {
        null
    }

    fun descriptorMd5(fd: FileDescriptor) = md5ByDescriptor(fd)

    fun getDescriptorMd5(fd: FileDescriptor) = md5ByDescriptor(fd)

    /** MD5 of a text (UTF-8), e.g. a uri used as a cache key. */
    fun md5(text: String): String = hex(MessageDigest.getInstance("MD5").digest(text.toByteArray()))

    fun md5Text(text: String) = md5(text)

    /** A path of an existing file gives the file's MD5; any other text (a content uri) the text's. */
    fun getMd5(pathOrText: String): String? = if (File(pathOrText).isFile) getFileMd5(File(pathOrText)) else md5(pathOrText)

    private fun streamMd5(input: InputStream): String {
        val digest = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
        return hex(digest.digest())
    }

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
}
