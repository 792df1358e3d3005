/*
 * Works out icons, preview support, opening behaviour and on-disk locations for files kept under a
 * "Model/Other" folder. matchFileType is the hub: it maps a URL or name suffix to a
 * SupportFileType group and matched extension, and that drives the icon lookup, isPreviewSupported
 * and openFileByType's choice between the image callback, a web viewer or sharing a local file.
 * Local files are looked up first in otherDir and then in the public Downloads area, through
 * MediaStore on Android Q and later or a fixed path before Q. The name helpers build temp names
 * and numbered duplicate names.
 */
package unnamed

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.R
import com.rentetia.iofile.utils.OtherFileType
import com.rentetia.iofile.utils.SupportFileType
import com.rentetia.libutils.Utils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.jvm.JvmStatic

object FileDownloadUtils {
    /**
     * Base folder for getDownloadFile and getTempFile, resolved once through FileUtils.getDirPath
     * with the application context.
     */
    @JvmField
    val otherDir = File(FileUtils.getDirPath(BaseApplication.appContext, "Model/Other"))

    /**
     * Runs once, when the object is first used, so the folder exists before any path in it is
     * handed out; the result of mkdirs is not checked.
     */
    init {
        if (!otherDir.exists()) {
            otherDir.mkdirs()
        }
    }

    @JvmStatic
    fun getFileIcon(context: Context, downloadUrl: String?): Drawable? {
        // first is the matched group, second is the matched suffix, or for NO the text from the
        // last dot.
        val pair = matchFileType(downloadUrl)
        val iconId = when (pair.first) {
            // The icon resource is found by name as icon_<suffix>, with JPEG mapped explicitly to
            // icon_jpg; getIdentifier gives 0 when no such resource exists, and takeIf turns that
            // 0, like any exception, into the generic icon.
            SupportFileType.OTHER -> runCatching {
                if (pair.second == OtherFileType.JPEG.value) R.mipmap.icon_jpg
                else context.resources.getIdentifier("icon_${pair.second}", "mipmap", context.packageName)
            }.getOrNull()?.takeIf { it != 0 } ?: R.mipmap.icon_other_file_type

            // Every group other than OTHER and NO yields null, so no drawable is returned for it.
            SupportFileType.NO -> R.mipmap.icon_other_file_type

            else -> null
        }

        // A failed drawable load yields null rather than throwing.
        return iconId?.let {
            runCatching {
                ContextCompat.getDrawable(context, it)
            }.getOrNull()
        }
    }

    @JvmStatic
    fun getOtherFileIcon(context: Context, downloadUrl: String?): Drawable? {
        // A null or empty URL skips matching and returns the generic icon, outside runCatching.
        if (downloadUrl.isNullOrEmpty()) return ContextCompat.getDrawable(context, R.mipmap.icon_other_file_type)
        // The first entry in declaration order whose value ends the URL, ignoring case, wins.
        val otherFileType = OtherFileType.entries.find {
            downloadUrl.endsWith(it.value, true)
        }
        val iconId = if (otherFileType == null) {
            R.mipmap.icon_other_file_type
        } else {
            runCatching {
                if (otherFileType == OtherFileType.JPEG) R.mipmap.icon_jpg else context.resources.getIdentifier("icon_${otherFileType.value}", "mipmap", context.packageName)
            }.getOrNull()?.takeIf { it != 0 } ?: R.mipmap.icon_other_file_type
        }
        return runCatching { ContextCompat.getDrawable(context, iconId) }.getOrNull()
    }

    @JvmStatic
    fun isPreviewSupported(downloadUrl: String): Boolean {
        // Outside the domestic configuration every URL counts as previewable, matching
        // openFileByType's web viewer branch; inside it, only PDF and the listed image types do.
        return if (AppConfig2.isDomestic) {
            when (matchFileType(downloadUrl).second) {
                OtherFileType.PDF.value, OtherFileType.PNG.value, OtherFileType.JPG.value, OtherFileType.GIF.value, OtherFileType.JPEG.value -> true
                else -> false
            }
        } else true
    }


    /**
     * Returns an empty string when nothing is found, so callers test isNotBlank, as openFileByType
     * does.
     */
    fun getLocalFilePath(name: String, downloadUrl: String, fileSize: Long): String {
        val file = resolveDownloadedFile(name, fileSize, FileNameUtils.getSuffix(downloadUrl))
        return file?.absolutePath.orEmpty()
    }

    fun resolveDownloadedFile(fileName: String, fileSize: Long, fileType: String?): File? {
        val downloadFile = getDownloadFile(fileName, fileType)
        // A fileSize of -1 accepts any length; otherwise the length must match exactly. For
        // example, a 1024-byte local file with fileSize 2048 falls through to the Downloads
        // search.
        if (downloadFile.exists() && (fileSize == -1L || fileSize == downloadFile.length())) {
            return downloadFile
        }
        // The Downloads fallback checks only that the file exists, not its size.
        return findDownloadedFile(buildFileName(fileName, fileType))
    }

    fun getDownloadFile(fileName: String, fileType: String?): File {
        return File(otherDir, buildFileName(fileName, fileType))
    }

    fun getDownloadFilePath(downloadFileKey: String, fileType: String?): String {
        return getDownloadFile(downloadFileKey, fileType).absolutePath
    }

    /**
     * Returns fileName unchanged, so fileType has no effect on the names built from it.
     */
    fun buildFileName(fileName: String, fileType: String?): String {
        return fileName
    }

    /**
     * Groups and their values are scanned in declaration order, and the first case-insensitive
     * suffix match is returned.
     */
    fun matchFileType(downloadUrlOrRealName: String?): Pair<SupportFileType, String> {
        if (!downloadUrlOrRealName.isNullOrBlank()) {
            for (supportFileType in SupportFileType.entries) {
                for (fileType in supportFileType.value) {
                    if (downloadUrlOrRealName.endsWith(fileType, true)) {
                        return supportFileType to fileType
                    }
                }
            }
        }
        // Without a match the extension keeps its dot, for example "a/b.xyz" gives (NO, ".xyz"); a
        // null or empty input gives "".
        return SupportFileType.NO to if (downloadUrlOrRealName.isNullOrEmpty()) "" else getFileExtension(downloadUrlOrRealName)
    }

    fun getFileExtension(name: String): String {
        val lastDot = name.lastIndexOf(".")
        // The result includes the dot: "archive.tar.gz" gives ".gz", and a name with no dot gives
        // "".
        return if (lastDot != -1) name.substring(lastDot, name.length) else ""
    }

    fun getBaseName(name: String): String {
        val lastDot = name.lastIndexOf(".")
        // Only the last extension is cut: "report.v2.pdf" gives "report.v2".
        return if (lastDot != -1) name.substring(0, lastDot) else name
    }

    fun getUriFileName(parse: Uri): String {
        // Despite its name, this holds the whole segment list; its last element is the file name.
        val lastPathSegment = parse.pathSegments
        // With no path segments, the text after the last slash of the whole URI string is used, or
        // the whole string if it has no slash.
        if (lastPathSegment.isNullOrEmpty()) {
            val substring = parse.toString()
            val lastSlash = substring.lastIndexOf("/")
            return if (lastSlash != -1) substring.substring(lastSlash + 1) else substring
        }
        return lastPathSegment.last()
    }

    fun getFileNameFromUrl(url: String): String {
        val lastSlash = url.lastIndexOf('/')
        val lastDot = url.lastIndexOf('.')
        return if (lastSlash < lastDot && lastSlash != -1) url.substring(lastSlash + 1, lastDot) else ""
    }

    fun makeUniqueName(existName: String, createName: String): String {
        // Equal names start numbering at 1: ("a.pdf", "a.pdf") gives "a(1).pdf". Otherwise the
        // number in existName's last parentheses is raised by one, so ("a(2).pdf", "a.pdf") gives
        // "a(3).pdf"; non-numeric content counts as 0.
        val count = if (existName != createName) {
            val lastRight = existName.lastIndexOf(")")
            val lastLeft = existName.lastIndexOf("(")
            val validStr = if (lastLeft < lastRight && lastLeft != -1) existName.substring(lastLeft + 1, lastRight) else ""
            // Without a parenthesised part the count is -1, and createName is returned unchanged.
            if (validStr.isNotEmpty()) (validStr.toIntOrNull() ?: 0) + 1 else -1
        } else {
            1
        }
        return if (count != -1) "${getBaseName(createName)}($count)${getFileExtension(createName)}" else createName
    }

    fun getTempFile(downloadFileKey: String, fileType: String?): File {
        // The temp file sits in the same folder as the final file from getDownloadFile.
        return File(otherDir, buildTempFileName(downloadFileKey, fileType))
    }

    fun getUrlExtension(url: String): String {
        if (url.isEmpty()) return ""
        return runCatching {
            val parse = Uri.parse(url)
            val fileName = getUriFileName(parse)
            val extensionIndex = fileName.lastIndexOf(".")
            if (extensionIndex != -1 && extensionIndex < fileName.length - 1) {
                val substring = fileName.substring(extensionIndex + 1)
                // A "temp" prefix is removed so that names from buildTempFileName map back:
                // "x.temppdf" gives "pdf" and "x.temp" gives "".
                if (substring.startsWith("temp")) {
                    if (substring.length > 4) substring.substring(4) else ""
                } else substring
            } else ""
        }.getOrNull() ?: ""
    }

    /**
     * 生成下载中的临时文件名
     */
    fun buildTempFileName(fileName: String, fileType: String?): String {
        // A blank type simply appends ".temp": "doc" gives "doc.temp".
        return if (fileType.isNullOrBlank()) {
            "$fileName.temp"
        } else {
            if (fileName.endsWith(fileType)) {
                if (fileType.startsWith(".")) {
                    val substring = fileType.substring(1)
                    // With a dotted type, "doc.pdf" and ".pdf" give "doc.temppdf".
                    fileName.replace(fileType, ".temp$substring")
                } else {
                    // With an undotted type, "doc.pdf" and "pdf" give "doc.temppdf".
                    fileName.substring(0, fileName.length - fileType.length) + "temp" + fileType
                }
            } else {
                // A name that does not end with the type gets it appended: "doc" and ".pdf" give
                // "doc.temppdf".
                val substring = if (fileType.startsWith(".")) fileType.substring(1) else fileType
                "$fileName.temp$substring"
            }
        }
    }

    /**
     * context is typed Any; sharing needs an Activity or a Fragment, while RouteNavigator receives
     * it as is.
     */
    fun openFileByType(
        context: Any,
        name: String,
        downloadUrl: String,
        fileSize: Long,
        fileCdn: String,
        imagePre: (String) -> Unit,
    ) {
        when (matchFileType(downloadUrl).second) {
            OtherFileType.PNG.value, OtherFileType.JPG.value, OtherFileType.GIF.value, OtherFileType.JPEG.value -> {
                // Image types are handed to the caller's callback with the remote URL, so no local
                // file is needed.
                imagePre.invoke(downloadUrl)
            }

            else -> {
                // Outside the domestic configuration, every non-image type opens in the Google
                // Docs viewer, with the URL appended without encoding.
                if (AppConfig2.isDomestic) {
                    // A PDF opens in a web view using the pdf.js viewer under fileCdn, with the
                    // URL encoded as its file parameter.
                    if (matchFileType(downloadUrl).second == OtherFileType.PDF.value) RouteNavigator.openWebView(context, name, "${fileCdn}pdfjs/web/viewer.html?file=${Uri.encode(downloadUrl)}", -1)
                    else {
                        // Other types are shared only when already on disk; a blank path, or a
                        // context that is neither an Activity nor a Fragment, does nothing.
                        val path = getLocalFilePath(name, downloadUrl, fileSize)
                        if (path.isNotBlank()) {
                            when (context) {
                                is Activity -> FormatUtils.shareLocalFile(context, File(path))
                                is Fragment -> FormatUtils.shareLocalFile(context.requireActivity(), File(path))
                            }
                        }
                    }
                } else RouteNavigator.openWebView(context, name, "http://docs.google.com/gview?embedded=true&url=$downloadUrl", -1)
            }
        }
    }

    /**
     * 查找已下载的文件
     */
    fun findDownloadedFile(name: String): File? {
        // On Q and later, the first Downloads entry whose display name matches exactly supplies
        // its DATA path; before Q, a fixed path under the download folder is used.
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            val selection = "${MediaStore.Downloads.DISPLAY_NAME}=?"
            val selectionArgs = arrayOf(name)
            var cursor: Cursor? = null
            try {
                cursor = Utils.getApp().contentResolver.query(uri, null, selection, selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(MediaStore.Downloads.DATA)
                    File(cursor.getString(columnIndex))
                } else null
            } catch (e: Throwable) {
                // Any failure while querying or reading the row yields null.
                null
            } finally {
                cursor?.close()
            }
        } else {
            File("${StoragePathUtils.getDownloadPath()}${File.separator}${"Model/Other"}${File.separator}$name")
        }
        // Existence is checked for both branches, so a stale MediaStore row still gives null.
        if (path == null || !path.exists()) return null
        return path
    }

    /**
     * 以新名称复制文件到下载目录
     */
    fun renameFile(file: File?, newName: String): Boolean {
        // Copies rather than renames, leaving the source in place; an existing target is not
        // overwritten but is still scanned. The result reflects only whether file was null.
        if (file == null) return false
        val destFile = File("${StoragePathUtils.getDownloadPath()}${File.separator}${"Model/Other"}${File.separator}$newName")
        if (!destFile.exists()) FileUtils.copyFile(file, destFile)
        FileUtils.scanFile(destFile)
        return true
    }

    fun copyToDownloads(orgFilePath: String, displayName: String) {
        // The new entry goes into Downloads/Model/Other under displayName.
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.TITLE, displayName)
            put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}${File.separator}${"Model/Other"}")
        }
        val downloadCollection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        val resolver = Utils.getApp().contentResolver
        // insert can return null; then no stream is opened and the final update is skipped.
        val newFileUri: Uri? = resolver.insert(downloadCollection, values)
        var inputStream: FileInputStream? = null
        var outputStream: OutputStream? = null
        try {
            inputStream = FileInputStream(File(orgFilePath))
            outputStream = newFileUri?.let { resolver.openOutputStream(it) }
            // Bytes are copied in 4096-byte chunks.
            if (outputStream != null) inputStream.copyTo(outputStream, 4096)
        } catch (e: IOException) {
            // 复制失败时忽略
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                // 关闭失败时忽略
            }
        }
        // The same values are applied again once the bytes have been written.
        newFileUri?.let { uri: Uri ->
            Utils.getApp().contentResolver.update(uri, values, null, null)
        }
    }
}
