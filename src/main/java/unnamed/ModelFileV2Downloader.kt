/*
 * Starts model and texture downloads through DownloadManager2 and fixes up finished files before
 * passing them to the base TaskDownloader. downloadModel and downloadTexture check the URL and
 * name, build a target path with ModelFileStore, start a task tagged "zipModel" or "zipOther" that
 * reports to downloader, and register the caller's listener under the returned id. On completion,
 * onCompleted strips a ".temp" marker from the file name on the io scheduler, then calls the base
 * onCompleted on the main thread.
 */
package unnamed

import com.rentetia.libutils.LogUtils
import java.io.File
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class ModelFileV2Downloader(tag: String) : TaskDownloader(tag) {

    companion object {}

    /**
     * Either way the base onCompleted runs once on the main thread: with the resolved file, or
     * with null, an empty name and size 0 if the Rx chain errors.
     */
    override fun onCompleted(
        taskId: Int,
        tag: String,
        file: File?,
        fileName: String?,
        fileSize: Long,
    ) {
        // 文件操作放在异步任务中执行，方便捕获文件操作的异常

        val disposable = Observable.create<String> { it ->
            var filePath = file?.absolutePath ?: ""
            // 这里处理以 .temp 结尾的文件
            filePath = if (tag == "zipOther") {
                // Tag "zipOther" takes its extension from FileDownloadUtils.getUrlExtension; every
                // other tag goes through resolveTextureFile.
                resolveModelFile(fileName, filePath, file)
            } else {
                resolveTextureFile(tag, fileName, filePath, file)
            }
            // Exactly one path is emitted, renamed or unchanged, so the success handler runs once.
            it.onNext(filePath)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ path ->
                val completedFile = try {
                    // Name and size sent to the base class are read from the file at this path,
                    // after any rename, not from the incoming fileName and fileSize.
                    File(path)
                } catch (e: Exception) {
                    LogUtils.e("ModelFileV2Downloader  completedEvent() File 异常:${e.message}")
                    null
                }
                super@ModelFileV2Downloader.onCompleted(
                    taskId = taskId,
                    tag = tag,
                    file = completedFile,
                    fileName = completedFile?.name,
                    fileSize = completedFile?.length() ?: 0L,
                )
            }, { tr ->
                // 文件操作出现异常
                LogUtils.e("ModelFileV2Downloader  completedEvent() 异常:${tr.message}")
                super@ModelFileV2Downloader.onCompleted(
                    taskId = taskId,
                    tag = tag,
                    file = null,
                    fileName = "",
                    fileSize = 0,
                )
            })
        // Registers the subscription through addDisposable instead of discarding the returned
        // Disposable.
        addDisposable(disposable)
    }

    /**
     * Builds the new name by turning ".temp<ext>" into ".<ext>" (with ext "zip", "a.tempzip"
     * becomes "a.zip") and passes file and name to ds6.subscribe; only when that returns true is
     * the same swap applied to the path, case-insensitively, while the name swap is
     * case-sensitive. A null fileName, a false result or any exception returns the path unchanged.
     */
    private fun resolveModelFile(fileName: String?, path: String, file: File?): String {
        try {
            // 修改以 .temp 结尾的文件名
            val fileExtension = FileDownloadUtils.getUrlExtension(path)
            fileName?.let { localFileName ->
                val newLocalFileName =
                    localFileName.replace(".temp$fileExtension", ".$fileExtension")
                // 修改以 .temp 结尾的文件名，保存下来
                if (ds6.subscribe(
                        file,
                        newLocalFileName
                    )
                ) {
                    // 返回修改后的路径
                    return path.replace(
                        ".temp$fileExtension", ".$fileExtension", true
                    )
                }
            }
        } catch (ex: Exception) {
            LogUtils.e("ModelFileV2Downloader  completedEvent() error:${ex.message}")
        }
        return path
    }

    private fun resolveTextureFile(
        tag: String,
        fileName: String?,
        path: String,
        file: File?,
    ): String {
        try {
            // Tags starting with "texture", in any case, use the text after the last dot with
            // every "temp" removed, so "/d/x.temppng" gives "png"; other tags ask
            // DownloadNameHelper for the extension.
            val fileExtension = if (tag.startsWith("texture", true)) {
                path.lastIndexOf(".").let {
                    if (it >= 0) {
                        path.substring(it + 1)
                    } else {
                        ""
                    }
                }.replace("temp", "")
            } else {
                DownloadNameHelper.getLocalFileExtensionType(path)
            }
            // Same rename and ds6.subscribe check as resolveModelFile, using the extension chosen
            // above.
            fileName?.let { localFileName ->
                val newLocalFileName =
                    localFileName.replace(".temp$fileExtension", ".$fileExtension")
                // 修改以 .temp 结尾的文件名，保存下来
                if (ds6.subscribe(
                        file,
                        newLocalFileName
                    )
                ) {
                    // 返回修改后的路径
                    return path.replace(
                        ".temp$fileExtension", ".$fileExtension", true
                    )
                }
            }
        } catch (ex: Exception) {
            LogUtils.e("ModelFileV2Downloader completedEvent() error:${ex.message}")
        }
        return path
    }

    /**
     * 下载主模型文件
     */
    suspend fun downloadModel(
        url: String,
        fileName: String,
        groupName: String?,
        groupDirectory: String?,
        lastTaskId: Int?,
        hasTexture: Boolean,
        listener: DownloadListener,
    ) {
        // Every "https" URL also starts with "http", so this rejects any URL without an http
        // prefix, ignoring case; early failures report task id 0 and start nothing.
        if (!url.startsWith("http", true) && !url.startsWith("https", true)) {
            listener.onFailure(
                taskId = 0,
                downloadTagName = downloadTag,
                exception = java.lang.NullPointerException("url is error:${url}"),
            )
            return
        }
        // An empty fileName falls back to a key from ModelFileCache.getFileExtension on the UTF-8
        // decoded URL, and the check below fails the call if that is empty too.
        val newFileKey = if (fileName.isEmpty()) {
            ModelFileCache
                .getFileExtension(UrlCodec.decode(url, "utf-8"))
        } else {
            fileName
        }
        // This extension is read from the raw URL, not the decoded one.
        val name = DownloadNameHelper.getUrlFileExtension(url)
        if (newFileKey.isEmpty()) {
            listener.onFailure(
                taskId = 0,
                downloadTagName = downloadTag,
                exception = java.lang.NullPointerException("fileKey is empty"),
            )
            return
        }
        // 发起下载
        val taskId = DownloadManager2.getInstance().download(
            url,
            ModelFileStore.getModelFilePath(
                groupName,
                groupDirectory,
                newFileKey,
                name,
            ),
            listener = downloader,
            tag = "zipModel",
            lastTaskId = lastTaskId,
        )
        LogUtils.d("ModelFileV2Downloader download $taskId, $downloadTag")
        // Id 0 counts as a failed start; otherwise the caller's listener is attached to the id
        // while DownloadManager2 reports to downloader.
        if (taskId != 0) {
            addTaskListener(taskId, listener)
        } else {
            listener.onFailure(
                taskId = taskId,
                downloadTagName = downloadTag,
                exception = java.lang.NullPointerException("taskId = 0"),
            )
        }
    }

    /**
     * 下载贴图
     */
    suspend fun downloadTexture(
        url: String,
        fileName: String,
        extension: String,
        groupName: String?,
        groupDirectory: String?,
        lastTaskId: Int?,
        listener: DownloadListener,
    ) {
        val newFileName = if (fileName.isEmpty()) {
            FileDownloadUtils.getFileNameFromUrl(url)
        } else {
            fileName
        }
        // 处理 url
        if (!url.startsWith("http", true) && !url.startsWith("https", true)) {
            listener.onFailure(0, downloadTag, NullPointerException("url is error:${url}"))
            return
        }
        // fileName 不应该为空，所以直接回调失败
        if (fileName.isEmpty()) {
            listener.onFailure(0, downloadTag, NullPointerException("fileName is empty"))
            return
        }

        // 发起下载
        val taskId = DownloadManager2.getInstance().download(
            url,
            ModelFileStore.getOtherFilePath(
                groupName,
                groupDirectory,
                newFileName,
                extension,
            ),
            listener = downloader,
            tag = "zipOther",
            lastTaskId = lastTaskId,
        )

        LogUtils.d("ModelFileV2Downloader download $taskId, $downloadTag")
        // Same task-id 0 rule as downloadModel.
        if (taskId != 0) {
            addTaskListener(taskId, listener)
        } else {
            listener.onFailure(taskId, downloadTag, NullPointerException("taskId = 0"))
        }
    }
}
