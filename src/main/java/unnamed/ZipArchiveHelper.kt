/*
 * Extracts zip archives into a folder named after the archive, and zips a folder or file, using
 * zip4j. Each extraction opens the archive with UTF-8 names, reopens it with GBK when a name
 * cannot be encoded in GBK, and rejects entries that would land outside the target folder. It then
 * starts a background extractAll plus a coroutine that polls the progress monitor every 100 ms and
 * reports through the callback. The archive being extracted is kept in currentZip so
 * cancelProgress can stop it. Callback codes: 0 to 100 percent, -1 cancelled, -3 error, -4 invalid
 * or unsafe archive.
 */
package unnamed

import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.FileHeader
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.progress.ProgressMonitor
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay

object ZipArchiveHelper {
    /**
     * Shared by every call: the extract methods write it and cancelProgress reads it, with no
     * locking.
     */
    @JvmField
    var currentZip: ZipFile? = null

    // 取消进度
    fun cancelProgress() {
        // Only flags the running task; the polling loop then sees CANCELLED, deletes the zip and
        // reports -1. Does nothing when no archive is set.
        currentZip?.progressMonitor?.isCancelAllTasks = true
    }

    // 检查Zip文件中的每个文件名是否包含非GBK编码的字符
    fun containsNonGbkChars(fileHeaders: List<FileHeader>): Boolean {
        for (fileHeader in fileHeaders) {
            // A new GBK encoder per header; returns true at the first name GBK cannot represent,
            // and false for an empty list.
            if (!charset("GBK").newEncoder().canEncode(fileHeader.fileName)) {
                return true
            }
        }
        return false
    }

    // 设置当前的ZipArchive对象
    fun setCurrentZip(zip: ZipFile?) {
        currentZip = zip
    }

    // 仅当当前ZipArchive仍是该对象时才清空
    private fun clearCurrentZip(zip: ZipFile) {
        // Identity check, so a job that ends after a newer extraction has started does not clear
        // the newer archive.
        if (currentZip === zip) currentZip = null
    }

    // 检查Zip文件中是否有条目会解压到目标目录之外
    private fun hasEntryOutside(fileHeaders: List<FileHeader>, destPath: String): Boolean {
        // Canonical paths resolve ".." segments and symbolic links before the comparison.
        val base = File(destPath).canonicalPath
        // The trailing separator keeps a sibling such as "/data/xy" from passing as inside
        // "/data/x".
        val basePrefix = if (base.endsWith(File.separator)) base else base + File.separator
        return fileHeaders.any { header ->
            val target = File(destPath, header.fileName).canonicalPath
            // Example: destPath "/data/x" with entry "../y.txt" resolves to "/data/y.txt", which
            // fails the prefix test, so the result is true.
            target != base && !target.startsWith(basePrefix)
        }
    }

    /**
     * 在原路径下解压zip文件
     */
    fun unzipFile(
        file: File, coroutineScope: CoroutineScope, progress: (Int, String) -> Unit
    ): Job? {
        val fileName = file.name
        // Cuts the name at its first ".zip", ignoring case: "a.zip.zip" gives "a" and "Photos.ZIP"
        // gives "Photos".
        val index =
            if (!fileName.endsWith(".zip", true)) {
                file
            } else {
                val fileParentName = fileName.indexOf(".zip", ignoreCase = true)
                if (fileParentName != -1) {
                    fileName.substring(0, fileParentName)
                } else file
            }
        // The target folder sits beside the archive; a file with no parent is extracted under the
        // root.
        val filePath = if (file.parent == null) "/$index" else file.parent + "/$index"
        var zipArchive = ZipFile(file)
        zipArchive.setCharset(StandardCharsets.UTF_8)
        // Invalid or split archives are never extracted: the zip is deleted and -4 reported.
        if (zipArchive.isValidZipFile && !zipArchive.isSplitArchive) {
            val fileHeader = zipArchive.fileHeaders
            // 文件名含有GBK无法编码的字符时，改用GBK重新打开
            if (containsNonGbkChars(fileHeader)) {
                zipArchive.close()
                // A new ZipFile is opened so the headers are read again under GBK.
                zipArchive = ZipFile(file)
                zipArchive.setCharset(charset("GBK"))
            }
            // An entry that escapes the target closes and deletes the archive, reports -4 and
            // extracts nothing.
            if (hasEntryOutside(zipArchive.fileHeaders, filePath)) {
                zipArchive.close()
                FileUtils.deleteFile(file)
                progress(-4, filePath)
                currentZip = null
                return null
            }
            // Until the monitor reports a result, each pass reports percentDone and waits 100 ms;
            // each final result is reported once, clears currentZip and cancels this coroutine.
            val job = coroutineScope.launch(DispatcherProvider.IO) {
                val zip = zipArchive

                val progressMonitor = zip.progressMonitor
                // 根据结果更新进度条
                while (isActive) {
                    if (progressMonitor.result == ProgressMonitor.Result.CANCELLED) {
                        // 取消时删除zip文件
                        FileUtils.deleteFile(file)
                        LogUtils.e("解压取消CANCELLED")
                        progress(-1, filePath)
                        clearCurrentZip(zip)
                        cancel()
                        break
                    }
                    if (progressMonitor.result == ProgressMonitor.Result.ERROR) {
                        FileUtils.deleteFile(file)
                        LogUtils.e("解压失败ERROR")
                        progress(-3, filePath)
                        clearCurrentZip(zip)
                        cancel()
                        break
                    }
                    if (progressMonitor.result == ProgressMonitor.Result.SUCCESS) {
                        // Success reports the monitor's last percentDone rather than a fixed 100.
                        progress(progressMonitor.percentDone, filePath)
                        LogUtils.e("解压成功")
                        clearCurrentZip(zip)
                        cancel()
                        break
                    }
                    // 获取进度
                    LogUtils.e("解压进度", progressMonitor.percentDone)
                    progress(progressMonitor.percentDone, filePath)
                    // 每100毫秒轮询一次
                    delay(timeMillis = 100L)
                }
            }
            // With isRunInThread set, extractAll returns at once and extracts on its own thread,
            // so the returned job only watches progress.
            zipArchive.isRunInThread = true
            // Set before extractAll starts so cancelProgress can already reach this archive.
            currentZip = zipArchive
            zipArchive.extractAll(filePath)
            return job
        } else {

            FileUtils.deleteFile(file)
            progress(-4, filePath)
            currentZip = null
            return null
        }
    }

    /**
     * 解压应用files目录下的zip文件，成功后删除原zip文件
     */
    @Throws(IOException::class)
    fun unzipFromFilesDir(
        name: String,
        coroutineScope: CoroutineScope,
        progress: (Int, String) -> Unit,
    ): Job? {
        // Same flow as unzipFile, but the archive and target folder both live in the app's files
        // directory, and the source zip is also deleted after success.
        val dir = Utils.getApp().filesDir
        // Example: "data.zip" is extracted into the folder "data" inside the files directory;
        // names not ending in ".zip" are used unchanged.
        val indexStart = name.indexOf(".zip", ignoreCase = true)
        val fromDdName =
            if (!name.endsWith(".zip", true)) name else if (indexStart != -1) name.substring(
                0,
                indexStart
            ) else name
        val filePath = dir.absolutePath + "/" + fromDdName
        var zipArchive = ZipFile(dir.absolutePath + "/" + name)
        zipArchive.setCharset(StandardCharsets.UTF_8)
        if (zipArchive.isValidZipFile && !zipArchive.isSplitArchive) {
            val fileHeader = zipArchive.fileHeaders
            if (containsNonGbkChars(fileHeader)) {
                zipArchive.close()
                zipArchive = ZipFile(dir.absolutePath + "/" + name)
                zipArchive.setCharset(charset("GBK"))
            }
            if (hasEntryOutside(zipArchive.fileHeaders, filePath)) {
                zipArchive.close()
                FileUtils.deleteFile(dir.absolutePath + "/" + name)
                progress(-4, filePath)
                currentZip = null
                return null
            }
            val job = coroutineScope.launch(DispatcherProvider.IO) {
                val zip = zipArchive

                val progressMonitor = zip.progressMonitor
                // 根据结果更新进度条
                while (isActive) {
                    if (progressMonitor.result == ProgressMonitor.Result.CANCELLED) {
                        // 取消时删除zip文件
                        FileUtils.deleteFile(dir.absolutePath + "/" + name)
                        LogUtils.e("解压取消CANCELLED")
                        progress(-1, filePath)
                        clearCurrentZip(zip)
                        cancel()
                        break
                    }
                    if (progressMonitor.result == ProgressMonitor.Result.ERROR) {
                        FileUtils.deleteFile(dir.absolutePath + "/" + name)
                        LogUtils.e("解压失败ERROR")
                        progress(-3, filePath)
                        clearCurrentZip(zip)
                        cancel()
                        break
                    }
                    if (progressMonitor.result == ProgressMonitor.Result.SUCCESS) {

                        progress(progressMonitor.percentDone, filePath)
                        LogUtils.e("解压成功")
                        clearCurrentZip(zip)
                        // 成功了，删除原zip文件
                        FileUtils.deleteFile(dir.absolutePath + "/" + name)
                        cancel()
                        break
                    }
                    // 获取进度
                    LogUtils.e("解压进度", progressMonitor.percentDone)
                    progress(progressMonitor.percentDone, filePath)
                    // 每100毫秒轮询一次
                    delay(timeMillis = 100L)
                }
            }
            zipArchive.isRunInThread = true
            currentZip = zipArchive
            zipArchive.extractAll(filePath)
            return job
        } else {
            FileUtils.deleteFile(dir.absolutePath + "/" + name)
            progress(-4, filePath)
            currentZip = null
            return null
        }

    }


    fun zipFolder(srcFolderPath: String, destZipPath: String): Boolean {

        // Entry names are written as GBK; a directory is added with its contents, anything else as
        // a single file. Only ZipException is caught and turned into false.
        val srcFolder = File(srcFolderPath)
        try {
            val zipArchive = ZipFile(File(destZipPath))
            zipArchive.setCharset(charset("GBK"))
            val parameters = ZipParameters()
            if (srcFolder.isDirectory) {

                zipArchive.addFolder(srcFolder, parameters)
            } else {
                zipArchive.addFile(srcFolder, parameters)
            }
        } catch (e: ZipException) {
            LogUtils.e("Zip4jUtil zipFolder 异常：$e")
            return false
        }
        return true
    }
}
