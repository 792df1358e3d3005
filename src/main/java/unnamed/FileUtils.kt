package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.rentetia.libutils.Utils
import java.io.File
import java.io.InputStream

object FileUtils {

    /** Directory [name] under the app's files dir, created if missing. */
    fun getDir(context: Context?, name: String): File {
        val dir = File((context ?: Utils.getApp()).filesDir, name)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    fun getDirPath(context: Context?, name: String): String = getDir(context, name).absolutePath

    /** Directory [name] under the app's cache dir, created if missing. */
    fun getCacheDir(context: Context?, name: String): File {
        val dir = File((context ?: Utils.getApp()).cacheDir, name)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    fun getCacheDirPath(context: Context?, name: String): String = getCacheDir(context, name).absolutePath

    /** Directory [name] under the external cache dir when storage is mounted, else under the cache dir. */
    fun getDiskCacheDir(context: Context?, name: String): String {
        val ctx = context ?: Utils.getApp()
        val external = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) ctx.externalCacheDir else null
        val dir = File(external ?: ctx.cacheDir, name)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /** File at [relativePath] under the cache dir, its parent directories created. */
    fun getCacheFile(context: Context?, relativePath: String): File? {
        val file = File((context ?: Utils.getApp()).cacheDir, relativePath)
        return if (createOrExistsDir(file.parentFile)) file else null
    }

    /** Deletes a file, or a directory with everything in it. */
    fun deleteFile(file: File?): Boolean = file == null || !file.exists() || file.deleteRecursively()

    fun deleteFile(path: String?): Boolean = path.isNullOrBlank() || deleteFile(File(path))

    fun deleteDir(path: String?): Boolean = deleteFile(path)

    /** Deletes what a directory holds and keeps the directory. */
    fun cleanDirectory(dir: File?): Boolean =
        dir?.listFiles()?.fold(true) { ok, f -> f.deleteRecursively() && ok } ?: true

    fun isFileExists(file: File?): Boolean = file != null && file.exists()

    fun isFileExists(path: String?): Boolean = !path.isNullOrBlank() && File(path).exists()

    /** Whether the content or file the uri names can be opened. */
    fun isUriValid(uri: Uri?): Boolean {
        if (uri == null) return false
        if (uri.scheme == null || uri.scheme == "file") return isFileExists(uri.path)
        return runCatching {
            Utils.getApp().contentResolver.openFileDescriptor(uri, "r")?.use { true } ?: false
        }.getOrDefault(false)
    }

    /** Creates the directory if missing; false when it cannot be made or a file stands there. */
    fun createOrExistsDir(dir: File?): Boolean =
        dir != null && (if (dir.exists()) dir.isDirectory else dir.mkdirs())

    /** Creates the file (and its parent directories) if missing. */
    fun createFile(file: File?): Boolean {
        if (file == null) return false
        if (file.exists()) return file.isFile
        if (!createOrExistsDir(file.parentFile)) return false
        return runCatching { file.createNewFile() }.getOrDefault(false)
    }

    fun copyFile(src: File, dest: File): Boolean = runCatching {
        if (!src.exists()) return false
        createOrExistsDir(dest.parentFile)
        src.copyTo(dest, overwrite = true)
        true
    }.getOrDefault(false)

    fun copyFile(srcPath: String?, destPath: String?): Boolean =
        !srcPath.isNullOrBlank() && !destPath.isNullOrBlank() && copyFile(File(srcPath), File(destPath))

    /** Writes the stream into the file (replacing it) and closes the stream. */
    fun writeFileFromStream(file: File, input: InputStream): Boolean = runCatching {
        createOrExistsDir(file.parentFile)
        input.use { inp -> file.outputStream().use { inp.copyTo(it) } }
        true
    }.getOrDefault(false)

    /** Renames the file within its directory. */
    fun rename(file: File?, newName: String): Boolean {
        if (file == null || !file.exists() || newName.isBlank()) return false
        if (newName == file.name) return true
        val target = File(file.parent, newName)
        return !target.exists() && file.renameTo(target)
    }

    /** Tells the media scanner about the file. */
    fun scanFile(file: File) {
        Utils.getApp().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }

    /** Extension after the last dot of the file name, without the dot; "" when none. */
    fun getFileExtension(path: String?): String {
        if (path.isNullOrBlank()) return ""
        val name = path.substringAfterLast(File.separatorChar)
        val dot = name.lastIndexOf('.')
        return if (dot == -1) "" else name.substring(dot + 1)
    }

    fun getFileName(path: String?): String? = path?.substringAfterLast(File.separatorChar)

    fun getFileName(file: File): String = file.name

    fun getFileNameNoExtension(file: File?): String = file?.nameWithoutExtension ?: ""

    /** Size in bytes of a file, or of everything under a directory; 0 when missing. */
    fun getDirSize(dir: File?): Long =
        if (dir == null || !dir.exists()) 0L else dir.walkBottomUp().filter { it.isFile }.sumOf { it.length() }

    fun getDirSize(path: String?): Long = if (path.isNullOrBlank()) 0L else getDirSize(File(path))

    /** The downloaded model file of that name when it is there whole (its length is [fileSize]). */
    fun findLocalFile(fileName: String, fileSize: Long): File? =
        File(getDir(null, "Model"), fileName).takeIf { it.isFile && it.length() == fileSize }
}
