package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.rentetia.libutils.Utils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Model文件存储管理服务类
 *
 * 负责模型文件的保存、复制、查询等操作。
 * 支持 Android 10（Q）以下的文件系统存储和 Android 10 及以上的 MediaStore 存储。
 *
 */
object ModelFileStore {

    /**
     * 查找模型文件
     *
     * 先检查本地缓存目录，如果不存在则查询系统下载目录。
     *
     * @param groupName 模型分组名称
     * @param fileName 文件名
     * @return 找到的文件，如果不存在则返回null
     */
    fun findFile(groupName: String, fileName: String): File? {
        // 优先检查本地缓存目录
        val modelFile = getModelFile(groupName, fileName)
        // A zero-length file counts as missing, so an empty cache entry falls through to the
        // download lookup.
        if (modelFile.exists() && modelFile.length() > 0) {
            return modelFile
        }
        // 查询系统下载目录和外部存储
        return queryExistingFile(groupName, fileName)
    }

    /**
     * 保存文件到下载目录
     *
     * 根据Android版本自动选择存储方式：
     * - Android 10+：使用 MediaStore.Downloads
     * - Android 10 以下：直接保存到外部存储
     *
     * @param groupName 模型分组名称
     * @param fileName 文件名
     * @param zipPath 源文件路径
     */
    fun saveFile(groupName: String, fileName: String, zipPath: String) {
        // From Android 10 the copy goes through MediaStore into Download/Model/<group>; below that
        // it is a plain file copy under the external directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            copyToDownloads(zipPath, fileName, groupName)
        } else {
            val srcFile = File(zipPath)
            copyToModelDir(srcFile, fileName, groupName)
        }
    }

    /**
     * 拷贝文件到模型目录
     *
     * 目标文件不存在时才拷贝。
     *
     * @param srcFile 源文件
     * @param destFileName 目标文件名
     * @param groupName 模型分组名称
     * @return 源文件为null时返回false，否则返回true
     */
    fun copyToModelDir(srcFile: File?, destFileName: String?, groupName: String?): Boolean {
        // A null source returns false and copies nothing.
        srcFile ?: return false
        val destFile =
            File("${StorageUtils.getExternalDir()}${File.separator}Model${File.separator}$groupName${File.separator}$destFileName")
        // An existing destination is kept as it is. It is still scanned and true is returned.
        if (!destFile.exists()) {
            FileUtils.copyFile(srcFile, destFile)
        }
        FileUtils.scanFile(destFile)
        return true
    }

    /**
     * 将文件保存到系统下载目录（Android 10+）
     *
     * 使用 MediaStore API 保存文件。
     *
     * @param orgFilePath 源文件路径
     * @param displayName 文件名
     * @param groupName 模型分组名称
     */
    fun copyToDownloads(orgFilePath: String?, displayName: String?, groupName: String) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)  // 文件名
            put(MediaStore.MediaColumns.TITLE, displayName)         // 标题
            // For group "g1" this gives "Download/Model/g1".
            put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}${File.separator}Model${File.separator}${groupName}")  // 相对路径
        }
        val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        val resolver = Utils.getApp().contentResolver
        // insert can return null. Then no output stream opens, nothing is copied and the update
        // below is skipped.
        val newUri: Uri? = resolver.insert(collection, values)
        var failed = false
        var input: InputStream? = null
        var output: OutputStream? = null
        try {
            // A missing source throws FileNotFoundException, which is an IOException, so the catch
            // absorbs it and the inserted row is deleted.
            input = FileInputStream(File(orgFilePath))
            output = newUri?.let { resolver.openOutputStream(it) }
            // 拷贝文件内容
            if (output != null) {
                // Copies in 4 KB chunks until read returns -1 at end of stream.
                val buffer = ByteArray(4096)
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
            }
        } catch (e: IOException) {
            // 读写失败时删除未完成的记录
            failed = true
        } finally {
            try {
                input?.close()
                output?.close()
            } catch (e: IOException) {
            }
        }
        newUri?.let {
            if (failed) {
                Utils.getApp().contentResolver.delete(it, null, null)
            } else {
                Utils.getApp().contentResolver.update(it, values, null, null)
            }
        }
    }

    /**
     * 获取模型文件对象
     *
     * 返回模型文件的本地存储路径（可能不存在）
     *
     * @param groupName 模型分组名称
     * @param directory 文件名
     * @return 模型文件对象
     */
    fun getModelFile(groupName: String, directory: String): File {
        // The second argument is a file name. For example, ("g1", "h4.onnx") gives
        // <modelDir>/g1/h4.onnx.
        val file = File(ModelFileCache.instance.getModelDir(), groupName + File.separator + directory)
        return file
    }

    /**
     * 解析文件名中的拷贝序号
     *
     * 从文件名中最后一对括号里提取序号。
     * 例如：h4(1).onnx -> 1, h4.onnx -> null；括号内不是数字时返回0
     *
     * @param fileName 文件名
     * @return 拷贝序号，如果没有则返回null
     */
    fun parseCopyIndex(fileName: String): Int? {
        // Examples: "h4(1).onnx" gives 1, "h4(a).onnx" gives 0, "h4().onnx" gives 0 because the
        // empty text does not parse, "h4.onnx" gives null, and "a)b(" gives null because "(" comes
        // after ")".
        val endIndex = fileName.lastIndexOf(")")
        val beginIndex = fileName.lastIndexOf("(")
        return if (beginIndex < endIndex && beginIndex != -1) {
            fileName.substring(beginIndex + 1, endIndex).toIntOrNull() ?: 0
        } else {
            null
        }
    }

    /**
     * 获取分组中的其他文件对象
     *
     * 文件位于分组目录下的 Other 子目录中。
     *
     * @param groupName 模型分组名称
     * @param groupDirectory 分组目录
     * @param downloadFileKey 下载文件Key
     * @param suffix 文件后缀名
     * @return 其他文件对象
     */
    fun getOtherFile(groupName: String, groupDirectory: String, downloadFileKey: String, suffix: String?): File {
        // Gives <modelDir>/<group>/<groupDirectory>/Other/<name built from key and suffix>.
        return File(
            ModelFileCache.instance.getModelDir(),
            groupName + File.separator + groupDirectory + File.separator + "Other" + File.separator + FileDownloadUtils.buildTempFileName(
                downloadFileKey, suffix
            )
        )
    }

    /**
     * 获取临时文件对象
     *
     * 用于下载过程中的临时存储。
     *
     * @param groupName 模型分组名称
     * @param groupDirectory 分组目录
     * @param downloadFileKey 下载文件Key
     * @param ext 文件后缀
     * @return 临时文件对象
     */
    fun getTempFile(groupName: String, groupDirectory: String, downloadFileKey: String, ext: String?): File {
        // Key "k1" with ext ".onnx" gives "k1.temp.onnx". A null ext appends the text "null".
        return File(
            ModelFileCache.instance.getModelDir(),
            groupName + File.separator + groupDirectory + File.separator + downloadFileKey + ".temp" + ext
        )
    }

    /**
     * 查询已存在的文件
     *
     * 根据Android版本使用不同的查询方式：
     * - Android 10+：通过 MediaStore 查询下载目录
     * - Android 10 以下：检查外部存储目录
     *
     * @param groupName 模型分组名称
     * @param fileName 文件名
     * @return 找到的文件，如果不存在则返回null
     */
    fun queryExistingFile(groupName: String?, fileName: String?): File? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val queryUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            // Rows are matched on display name and group path, and only the first returned row is used.
            val whereSelection = "${MediaStore.Downloads.DISPLAY_NAME}=? AND ${MediaStore.MediaColumns.RELATIVE_PATH}=?"
            val args = arrayOf(fileName, "${Environment.DIRECTORY_DOWNLOADS}${File.separator}Model${File.separator}${groupName}${File.separator}")
            var cursor: Cursor? = null
            val localFile: File? = try {
                // Any exception, including a missing DATA column, makes the result null.
                cursor = Utils.getApp().contentResolver.query(queryUri, null, whereSelection, args, null)
                cursor?.let {
                    if (it.moveToFirst()) {
                        val column = it.getColumnIndex(MediaStore.Downloads.DATA)
                        val path = it.getString(column)
                        File(path)
                    } else {
                        null
                    }
                }
            } catch (e: Throwable) {
                null
            } finally {
                // The cursor is closed on every path, including after an exception.
                cursor?.close()
            }
            // The path stored in the row must still exist on disk to be returned.
            if (localFile != null && localFile.exists()) {
                return localFile
            }
            return null
        } else {
            val modelFile =
                File("${StorageUtils.getExternalDir()}${File.separator}Model${File.separator}$groupName${File.separator}$fileName")
            // Unlike the cache check in findFile, a zero-length file here is still returned.
            if (modelFile.exists()) return modelFile
            return null
        }
    }
}
