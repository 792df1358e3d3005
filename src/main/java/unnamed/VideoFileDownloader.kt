/*
 * Downloads a video into the app cache under a temporary name, then renames it to its real
 * extension once the download completes. download builds a name such as clip<millis>.tempmp4 and
 * registers the caller's listener under the returned task id. onCompleted renames the file on an
 * IO thread. Back on the main thread it hands the renamed file to the base class or reports an
 * error, then deletes the temporary file.
 */
package unnamed

import android.net.Uri
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import java.io.File
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.ObservableEmitter

open class VideoFileDownloader(tag: String) : TaskDownloader(tag) {

    companion object {
        /**
         * Emits the renamed file's absolute path, or an empty string when newName is null,
         * renaming throws, or the renamed file does not exist, and then completes the emitter.
         */
        private fun renameTempFile(
            file: File?,
            downloader: VideoFileDownloader,
            newName: String?,
            emitter: ObservableEmitter<String>
        ) {
            var fileResultPath = ""
            try {
                val path = file?.absolutePath ?: ""
                val suffix = downloader.getUrlExtension(path)
                if (newName != null) {
                    // With suffix mp4, a name ending in .tempmp4 becomes .mp4; a name without
                    // .tempmp4 is left unchanged.
                    val newFileName = newName.replace(".temp$suffix", ".$suffix")
                    FileUtils.rename(file, newFileName)
                    val finalFile = File("${file?.parent}${File.separator}$newFileName")
                    if (finalFile.exists()) {
                        fileResultPath = finalFile.absolutePath
                    }
                }
            } catch (e: Exception) {
                LogUtils.e("VideoFileDownloader  completedEvent() error:" + e.message)
            }
            emitter.onNext(fileResultPath)
            emitter.onComplete()
        }

        /**
         * Runs only when the rename stream itself errors; logs the cause and reports a generic
         * save error for the task.
         */
        private fun onSaveError(
            downloader: VideoFileDownloader,
            taskId: Int,
            tag: String,
            it: Throwable
        ) {
            val message = "VideoFileDownloader  completedEvent() 异常:" + it.message
            LogUtils.e(message)
            downloader.notifyError(taskId, tag, Exception("saveVideoToAlbum error"))
        }
    }


    override fun onCompleted(
        taskId: Int,
        tag: String,
        file: File?,
        fileName: String?,
        fileSize: Long
    ) {
        // The subscription is handed to addDisposable; renaming runs on the IO scheduler and the
        // outcome is handled on the main thread.
        addDisposable(
            Observable.create<String> {
                renameTempFile(file, this, fileName, it)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    if (it.isNotBlank()) {
                        super.onCompleted(taskId, tag, File(it), File(it).name, File(it).length())
                    } else {
                        notifyError(taskId, tag, Exception("saveVideoToAlbum error"))
                    }
                    // The original temp File is deleted in both branches, and delete failures are
                    // only logged.
                    try {
                        FileUtils.deleteFile(file)
                    } catch (ex: Exception) {
                        LogUtils.e("VideoFileDownloader  FileUtils.delete error:" + ex.message)
                    }
                },
                { onSaveError(this, taskId, tag, it) }
            )
        )
    }

    fun download(name: String, downloadUrl: String, listener: DownloadListener) {
        if (!downloadUrl.startsWith("http", true) && !downloadUrl.startsWith("https", true)) {
            listener.onError(0, "", NullPointerException("url is empty"))
            return
        }
        if (name.isEmpty()) {
            listener.onError(0, "", NullPointerException("name is empty"))
            return
        }
        val lastDotIndex = name.lastIndexOf(".")
        // Drops the last extension and appends the current millis, so clip.mov becomes clip
        // followed by the timestamp.
        val nameX = if (lastDotIndex != -1) name.substring(0, lastDotIndex) else name
        val videoName = nameX + System.currentTimeMillis()
        val tmpExtension = getFileExtension(downloadUrl)
        // Falls back to mp4 when the URL's last path segment has no dot.
        val extension = tmpExtension.ifBlank { "mp4" }
        val tempName = String.format("%s.temp%s", videoName, extension)
        val storageFile =
            File(FileUtils.getCacheDirPath(Utils.getContext(), "ImageCache"))
        val targetFile = File(storageFile, tempName)
        // A task id of 0 is treated as a failed start; any other id keeps the listener under that
        // id.
        val taskId = DownloadManager2.getInstance().startDownload(
            downloadUrl,
            targetFile,
            listener = getDownloader(),
            tag = ""
        )
        LogUtils.d("VideoFileDownloader download taskId:${taskId}, tag:${getTag()}")
        if (taskId != 0) {
            addListener(taskId, listener)
        } else {
            listener.onError(0, "", NullPointerException("taskId is 0"))
        }
    }

    fun getFileExtension(downloadUrl: String): String {
        val fileName = Uri.parse(downloadUrl).lastPathSegment
        if (fileName != null && fileName.isNotBlank()) {
            val lastDotIndex = fileName.lastIndexOf(".")
            if (lastDotIndex != -1) {
                return fileName.substring(lastDotIndex + 1)
            }
        }
        return ""
    }

    /**
     * Strips a leading temp from the extension, so a name ending in .tempmp4 yields mp4, while
     * .temp, a trailing dot or a parse error yields an empty string.
     */
    fun getUrlExtension(url: String): String {
        if (url.isEmpty()) {
            return ""
        }
        try {
            val uri = Uri.parse(url)
            val fileName = FileDownloadUtils.getUriFileName(uri)
            val lastIndex = fileName.lastIndexOf(".")
            if (lastIndex != -1 && lastIndex < (fileName.length - 1)) {
                val finalName = fileName.substring(lastIndex + 1)
                return if (finalName.startsWith("temp")) {
                    if (finalName.length > 4) {
                        finalName.substring(4)
                    } else ""
                } else finalName
            }
        } catch (ex: Throwable) {
            // ignored, falls back to an empty extension
        }
        return ""
    }
}
