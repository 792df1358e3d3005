/*
 * Maps a download key to model and gcode files in a private "Model" directory, which is created
 * the first time the object is used. Lookups check that a file exists and, when a size is given,
 * that its length matches. resolveFile falls back to the shared Downloads area, through MediaStore
 * on Android Q and later or a root-path Model folder on older versions.
 */
package unnamed

import android.os.Build
import android.provider.MediaStore
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.iofile.utils.EglTypeIndex
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import java.io.File

object ModelFileCache {
    /** Callers reach the object as ModelFileCache.instance too. */
    val instance: ModelFileCache get() = this


    /**
     * Built once from the application context; the init block below creates it if it is missing.
     */
    private val modelDir: File = File(FileUtils.getDirPath(BaseApplication.appContext, "Model"))

    init {
        if (!modelDir.exists()) {
            modelDir.mkdirs()
        }
    }

    fun getModelDir(): File = modelDir

    // ------------------ 获取模型文件 ------------------
    fun getFile(
        downloadFileKey: String,
        extension: String? = EglTypeIndex.TYPE_PLY.value,
        hasTexture: Boolean = false
    ): File {
        // A null or blank extension adds no suffix. Key abc with ply gives abc.ply, or abc/abc.ply
        // in a folder named after the key when hasTexture is set.
        val ext = if (extension.isNullOrBlank()) "" else ".$extension"
        if (hasTexture) {
            val dir = File(modelDir, downloadFileKey + File.separator + downloadFileKey + ext)
            return dir
        }
        return File(modelDir, "$downloadFileKey$ext")
    }

    // ------------------ 获取 Gcode 文件 ------------------
    fun getGcodeFile(downloadFileKey: String, isDown: Boolean = false): File {
        // The .gcode.gz name is preferred. If it is missing, the plain .gz name is returned
        // without checking that it exists.
        val file = File(modelDir, "$downloadFileKey.gcode.gz")
        if (!file.exists()) {
            return File(modelDir, "$downloadFileKey.gz")
        }
        return file
    }

    // ------------------ 获取模型文件完整路径 ------------------
    fun getFilePath(
        downloadFileKey: String,
        extension: String?,
        hasTexture: Boolean
    ): String =
        getFile(downloadFileKey, extension, hasTexture).absolutePath

    // ------------------ 获取模型临时文件 ------------------
    fun getTempFile(
        downloadFileKey: String,
        extension: String? = EglTypeIndex.TYPE_PLY.value,
        hasTexture: Boolean = false
    ): File {
        // Unlike getFile, no dot is inserted here: key abc with extension .ply gives abc.temp.ply.
        if (hasTexture) {
            val dir = File(modelDir, downloadFileKey + File.separator + downloadFileKey + ".temp" + extension)
            return dir
        }
        return File(modelDir, "$downloadFileKey.temp$extension")
    }

    // ------------------ 存在性判断 ------------------
    fun findDownloadedFile(
        downloadFileKey: String,
        fileSize: Long = -1,
        isModel: Boolean = true,
        extension: String? = EglTypeIndex.TYPE_PLY.value,
    ): File? {
        // The textured layout is never checked. A fileSize of -1 accepts any length; any other
        // value must equal the file length exactly.
        val file = if (isModel) getFile(downloadFileKey, extension, false) else getGcodeFile(downloadFileKey, false)
        return file.takeIf { it.exists() && (fileSize == -1L || fileSize == it.length()) }
    }

    fun resolveFile(
        downloadFileKey: String,
        fileSize: Long,
        extension: String?,
        hasTexture: Boolean = false
    ): File? {
        // The internal copy wins whenever it passes the same existence and size test as
        // findDownloadedFile.
        val internal = getFile(downloadFileKey, extension, hasTexture)
        if (internal.exists() && (fileSize == -1L || fileSize == internal.length())) {
            return internal
        }

        // Textured models are looked for only in their nested internal folder, never in Downloads.
        if (hasTexture) return null

        // The external match is by name only; no size check is applied to it.
        val fileName = if (extension.isNullOrBlank()) downloadFileKey else "$downloadFileKey.$extension"
        return findInDownloads(fileName)
    }

    fun findInDownloads(fileName: String): File? {
        // On Q and later, the first MediaStore Downloads row whose display name matches supplies
        // its DATA path, and that file must still exist on disk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            val selection = "${MediaStore.Downloads.DISPLAY_NAME}=?"
            val selectionArgs = arrayOf(fileName)
            // Any failure while querying the media store counts as "not found"
            val downloadFile = try {
                val cursor = Utils.getContext().contentResolver.query(
                    collection,
                    null,
                    selection,
                    selectionArgs,
                    null
                )
                // use closes the cursor; a null cursor or empty result yields null.
                cursor.use {
                    if (it != null && it.moveToFirst()) {
                        val idx = it.getColumnIndex(MediaStore.Downloads.DATA)
                        val path = it.getString(idx)
                        File(path)
                    } else {
                        null
                    }
                }
            } catch (e: Throwable) {
                null
            }
            return if (downloadFile != null && downloadFile.exists()) downloadFile else null
        } else {
            // Android 9-- 直接用文件路径查找
            val path = StorageUtils.getRootPath() + File.separator + "Model" + File.separator + fileName
            val dir = File(path)
            return if (dir.exists()) dir else null
        }
    }

    /**
     * Returns the text between the last slash and the last dot. For "a/b/file.stl", lastSlash is 3
     * and lastDot is 8, giving "file". It returns "" when there is no dot or no slash before it.
     */
    fun getFileExtension(url: String): String {
        val lastDot = url.lastIndexOf('.')
        if (lastDot == -1) return ""
        val lastSlash = url.lastIndexOf('/', lastDot)
        LogUtils.d("YYYY", "EditModelListHelper $lastSlash, $lastDot, $url")
        return if (lastSlash < lastDot && lastSlash != -1) {
            url.substring(lastSlash + 1, lastDot)
        } else {
            ""
        }
    }
}
