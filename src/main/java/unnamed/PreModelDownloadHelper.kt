/*
 * Runs a queue of model file downloads, at most two at a time, and reports each task's start,
 * progress and end to one listener. Tasks move from pendingTasks into downloadingTasks in
 * startDownloads. Downloader events and TaskDownloadCallback update the bean and then call
 * completeDownload, which frees the slot and starts the next pending task. Every finished task,
 * including local files and content uris copied into a cache file, goes through innerListener into
 * completedQueue. It is handed to the callback only once setCallback has supplied one. Failed
 * tasks are kept in failedTasks so that resumeTask can queue them again and cancelAll can cancel
 * them.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import androidx.lifecycle.coroutineScope
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.libstlfile.model.DownloadTaskInfoBean
import com.rentetia.libutils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.FileInputStream
import java.util.ArrayDeque
import java.util.Queue
import java.util.concurrent.atomic.AtomicInteger

class PreModelDownloadHelper {
    /**
     * Counts downloads that have started and not yet finished; startDownloads starts another only
     * while this is below 2, and completeDownload lowers it.
     */
    private val activeCount = AtomicInteger(0)
    /**
     * Collects the disposables the downloader returns, so cancelAll can drop them all with one
     * clear().
     */
    private val downloadJobs = CompositeDisposable()
    /**
     * Tasks waiting for a slot are taken from the front, so they start in the order they were
     * added.
     */
    private val pendingTasks = mutableListOf<DownloadTaskInfoBean>()
    private val downloadingTasks = mutableListOf<DownloadTaskInfoBean>()
    /**
     * Holds finished tasks not yet handed to callback; dispatchNext drains it in order once a
     * callback exists.
     */
    private val completedQueue: Queue<DownloadTaskInfoBean> = ArrayDeque()
    /**
     * Filled by both error paths; cancelAll cancels these with the downloader before emptying the
     * list.
     */
    private val failedTasks = mutableListOf<DownloadTaskInfoBean>()
    private var callback: TaskListener? = null
    private var progress = 1.0f

    private val downloadListener = object : DefaultTaskListener() {
        override fun onStart(taskId: Int, tag: String) {
            LogUtils.d("YYYY", "##### start taskId=$taskId, tag=${tag}")
        }

        override fun onProgress(taskId: Int, tag: String, progress: Float, totalLength: Long, speed: Int) {
            // Events are matched to a bean by taskId together with relateId, the tag passed to
            // download. Events for beans no longer in downloadingTasks are ignored.
            downloadingTasks.find { it.taskId == taskId && it.relateId == tag }?.let {
                it.state = 2
                // The download itself accounts for 80% of the task progress
                it.progress = progress * 0.8f
                // A reported progress of 50 is passed on as 40, and a finished download is then
                // set to 80.
                this@PreModelDownloadHelper.innerListener.onTaskUpdated(it, true)
            }
        }

        override fun onError(taskId: Int, tag: String, e: java.lang.Exception) {
            LogUtils.d("YYYY", "##### error taskId=$taskId")
            e.printStackTrace()
            downloadingTasks.find { it.taskId == taskId && it.relateId == tag }?.let {
                // State 4 is what cancelAll looks for. completeDownload reports it as
                // unsuccessful, because only state 1 counts as success.
                it.state = 4
                it.errCode = 1
                // Kept for resumeTask, as are the errors TaskDownloadCallback reports.
                this@PreModelDownloadHelper.failedTasks.add(it)
                this@PreModelDownloadHelper.completeDownload(it)
            }
        }

        override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) {
            val filePath = file?.absolutePath.orEmpty()
            LogUtils.d("YYYY", "##### completed taskId=$taskId, tag=$tag, filePath=$filePath")
            LogUtils.d("YYYY", "##### completed taskId=$taskId, isExist=${File(filePath).exists()}")
            downloadingTasks.find { it.taskId == taskId && it.relateId == tag }?.let {
                it.state = 1
                // These are the same values onFileReady sets, so both completion paths leave the
                // bean alike.
                it.progress = 80f
                this@PreModelDownloadHelper.completeDownload(it)
            }
        }
    }

    /**
     * This is the single end point for every task: it removes the task from downloadingTasks,
     * queues it for the callback through innerListener, frees its slot and tries to start the next
     * pending task. Beans that were never downloading, such as local files, are reported without
     * changing the count.
     */
    private fun completeDownload(taskInfoBean: DownloadTaskInfoBean) {
        val wasDownloading = downloadingTasks.remove(taskInfoBean)
        LogUtils.d("PreModelDownloadHelper completion() task:${taskInfoBean.name} downingArray:${downloadingTasks.size}")
        this.innerListener.onTaskFinished(taskInfoBean, taskInfoBean.state == 1)
        // Only tasks that were in downloadingTasks were counted, so only they lower the count,
        // and the count is clamped at zero instead of going negative.
        if (wasDownloading && activeCount.decrementAndGet() < 0) {
            activeCount.set(0)
        }
        // This runs even when no slot was freed, so finishing a local file can still start a
        // pending task if fewer than two are running.
        startDownloads()
    }

    // Starts the next pending task while fewer than two downloads are running
    private fun startDownloads() {
        if (activeCount.get() < 2) {
            // Returns without touching the count when nothing is pending.
            val nextTask = pendingTasks.removeFirstOrNull() ?: return
            // The slot is taken and the task listed before download is called, so a callback fired
            // during that call already finds the task counted.
            activeCount.incrementAndGet()
            downloadingTasks.add(nextTask)
            LogUtils.d("PreModelDownloadHelper startDownload() task:${nextTask.name} downingArray:${downloadingTasks.size}")
            // The downloader gets the shared downloadListener for events and a
            // TaskDownloadCallback bound to this bean. A null return adds nothing to downloadJobs.
            ModelFileDownloader.getInstance().download(nextTask.downloadUrl, nextTask.fileSize, downloadListener, TaskDownloadCallback(nextTask, this), nextTask.relateId)
                ?.let { downloadJobs.add(it) }
        }
    }

    /**
     * Finished tasks always go through completedQueue. Start and update events go straight to
     * callback and are dropped when none is set.
     */
    private var innerListener: TaskListener = object : TaskListener {
        override fun onTaskFinished(taskInfoBean: DownloadTaskInfoBean, isSuccess: Boolean) {
            completedQueue.offer(taskInfoBean)
            dispatchNext()
        }

        override fun onTaskStarted(taskInfoBean: DownloadTaskInfoBean) {
            callback?.onTaskStarted(taskInfoBean)
        }

        override fun onTaskUpdated(taskInfoBean: DownloadTaskInfoBean, isDownload: Boolean) {
            callback?.onTaskUpdated(taskInfoBean, isDownload)
        }
    }

    /**
     * Binds one bean to the downloader's file callbacks. The taskId set in onFileTaskDone is what
     * lets downloadListener's events find this bean later.
     */
    private class TaskDownloadCallback(
        private val bean: DownloadTaskInfoBean,
        private val owner: PreModelDownloadHelper
    ) : FileCallback {
        override fun onFileTaskDone(filePath: String, taskId: Int) {
            LogUtils.d("YYYY", "##### startDownload taskId=$taskId, filePath=$filePath")
            bean.taskId = taskId
            bean.filePath = filePath
            bean.state = 2
            bean.progress = 0f
            owner.innerListener.onTaskStarted(bean)
        }

        /**
         * The file is already available, so the task is marked done at 80 and finished with no
         * progress events.
         */
        override fun onFileReady(filePath: String) {
            bean.filePath = filePath
            bean.state = 1
            bean.progress = 80f
            owner.innerListener.onTaskUpdated(bean, true)
            owner.completeDownload(bean)
        }

        override fun onError(e: Throwable) {
            bean.state = 4
            bean.errCode = 1
            owner.failedTasks.add(bean)
            owner.completeDownload(bean)
        }
    }

    /**
     * Reports an existing file as a finished, successful task without downloading it or taking a
     * slot.
     */
    fun addLocalFile(filePath: String) {
        completeDownload(
            DownloadTaskInfoBean("0", filePath = filePath, state = 1, progress = 0f)
        )
    }

    /**
     * Setting a listener immediately delivers everything that finished while none was set. Passing
     * null makes later finishes wait in completedQueue.
     */
    fun setCallback(listener: TaskListener?) {
        this.callback = listener
        dispatchNext()
    }

    // Hands queued finished tasks to the callback once one is set
    private fun dispatchNext() {
        LogUtils.d("FIX", "startDispatcherCompleted =" + Thread.currentThread().stackTrace[3])
        // Hands over one bean and then recurses, so the queue drains in order until it is empty or
        // callback is null. The recursion depth equals the number of queued tasks.
        this.callback?.let { listener ->
            completedQueue.poll()?.let { bean ->
                listener.onTaskFinished(bean, bean.state == 1)
                dispatchNext()
            }
        }
    }

    fun currentProgress(): Float = progress

    /**
     * Finished tasks not yet delivered count as pending work; failedTasks on its own does not.
     */
    fun hasPendingWork(): Boolean = pendingTasks.isNotEmpty() || downloadingTasks.isNotEmpty() || completedQueue.isNotEmpty()

    /**
     * Clears every queue and resets the slot count, so later listener events for the cleared tasks
     * no longer match any bean.
     */
    fun cancelAll() {
        pendingTasks.clear()
        downloadingTasks.clear()
        completedQueue.clear()
        activeCount.set(0)
        downloadJobs.clear()
        for (failedBean in failedTasks) {
            // Tasks without a positive taskId are skipped, since cancel and removeListener are
            // keyed by that id.
            if (failedBean.taskId <= 0) {
                continue
            }
            if (failedBean.state == 4) {
                ModelFileDownloader.getInstance().run {
                    cancel(failedBean.taskId)
                    removeListener(failedBean.taskId, this@PreModelDownloadHelper.downloadListener)
                }
            }
        }
        // The list is emptied afterwards, so resumeTask returns false until a new failure is
        // recorded.
        failedTasks.clear()
    }

    /**
     * Drops tasks still waiting but not those already running, then starts the given task if a
     * slot is free.
     */
    fun replaceAndStart(downloadTask: DownloadTaskInfoBean) {
        pendingTasks.clear()
        pendingTasks.add(downloadTask)
        startNext()
    }

    /**
     * Each startDownloads call fills at most one slot, so two calls can fill both. With nothing
     * running and three tasks pending, two start and the third waits for a completeDownload.
     * Returns false only when nothing was pending, not when no slot was free.
     */
    fun startNext(): Boolean {
        if (pendingTasks.isEmpty()) {
            return false
        }
        startDownloads()
        startDownloads()
        return true
    }

    fun addPendingTasks(downloadTasks: List<DownloadTaskInfoBean>) {
        if (downloadTasks.isNotEmpty()) {
            pendingTasks.addAll(downloadTasks)
            startNext()
        }
    }

    /**
     * Unlike addPendingTasks, this starts nothing. A null or empty list leaves the current queue
     * as it is.
     */
    fun replacePendingTasks(downloadTasks: List<DownloadTaskInfoBean>?) {
        if (!downloadTasks.isNullOrEmpty()) {
            pendingTasks.clear()
            pendingTasks.addAll(downloadTasks)
        }
    }

    /**
     * Only file and content schemes are handled. Any other scheme, or a file uri with a blank
     * path, is reported at once as a failed task with errCode 2.
     */
    fun handleFileUri(fileUri:Uri,context: Context) {
        if (fileUri.scheme == "file") {
            val filePath = fileUri.path.orEmpty()
            if (filePath.isBlank()) {
                completeDownload(
                    DownloadTaskInfoBean("0", errCode = 2, state = 4)
                )
            } else {
                completeDownload(
                    DownloadTaskInfoBean("0", filePath = filePath, state = 1, progress = 0f)
                )
            }
        } else if (fileUri.scheme == "content") {
            // Content uris are resolved on an IO coroutine, so their result reaches
            // completeDownload later.
            loadFileInfo(context,fileUri)
        } else {
            completeDownload(
                DownloadTaskInfoBean("0", errCode = 2, state = 4)
            )
        }
    }

    /**
     * The context must be a BaseActivity, because its lifecycle scope runs the work and cancels it
     * along with the activity.
     */
    fun loadFileInfo(context: Context, fileUri: Uri) {
        (context as BaseActivity).lifecycle.coroutineScope
            .launch(Dispatchers.IO) {
                var filePath = ""
                var fileName = ""
                var fileSize = 0L
                // Below API 26 a direct file path is tried first. When it resolves, that file is
                // used in place and no copy is made.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    filePath = UriFileResolver.getPath(context.applicationContext, fileUri).orEmpty()
                }
                if (filePath.isEmpty()) {
                    var fileDescriptor: ParcelFileDescriptor? = null
                    try {
                        context.applicationContext.contentResolver.query(fileUri, null, null, null, null, null)?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                var name = if (index >= 0) cursor.getString(index) else null
                                // Falls back to a name taken from the uri when the provider gives
                                // no display name.
                                if (name.isNullOrBlank()) {
                                    name = FileNameUtils.getDisplayName(fileUri)
                                }
                                fileName = name

                                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                                val sizeValue = if (!cursor.isNull(sizeIndex)) cursor.getString(sizeIndex)!! else ""
                                // A missing or non-numeric size becomes 0.
                                fileSize = sizeValue.toLongOrNull() ?: 0L
                            }
                            cursor.close()
                        }

                        fileDescriptor = context.applicationContext.contentResolver.openFileDescriptor(fileUri, "r")
                        fileDescriptor?.let {
                                // Content is copied into a local cache file keyed by the uri
                                val tag = FileMd5Utils.md5(fileUri.toString())
                                val cachedFile = ModelFileCache.getFile("local$tag", FileNameUtils.getFileName(fileUri.path.orEmpty(), ""))
                                // A cached copy with the same length as the source is reused; any
                                // other copy is deleted and written again.
                                if (cachedFile.exists()) {
                                    if (cachedFile.length() == it.statSize) {
                                        filePath = cachedFile.absolutePath
                                        return@let
                                    }
                                    cachedFile.delete()
                                }
                                // If creating the directory or copying fails, filePath stays empty
                                // and the task is reported as failed.
                                if (FileUtils.createOrExistsDir(cachedFile.parentFile) && FileUtils.writeFileFromStream(
                                        cachedFile,
                                        FileInputStream(it.fileDescriptor)
                                    )
                                ) {
                                    filePath = cachedFile.absolutePath
                                }
                            }
                    } catch (e: Throwable) {
                        // A failure while querying or copying is only printed, so filePath stays
                        // empty and the task below is reported as failed with errCode 2.
                        e.printStackTrace()
                    } finally {
                        fileDescriptor?.close()
                    }
                } else {
                    // A resolved path that no longer exists still counts as success, but with an
                    // empty name and a size of 0.
                    File(filePath).takeIf { it.exists() }?.let {
                        fileName = it.name
                        fileSize = it.length()
                    }
                }

                // Switches to the main thread before completeDownload touches the task lists and
                // callbacks.
                withContext(Dispatchers.Main) {
                    if (filePath.isBlank()) {
                        completeDownload(
                            DownloadTaskInfoBean("0", errCode = 2, name = fileName, fileSize = fileSize, state = 4)
                        )
                    } else {
                        completeDownload(
                            DownloadTaskInfoBean("0", filePath = filePath,  name = fileName, fileSize = fileSize, state = 1, progress = 0f)
                        )
                    }
                }
            }
    }

    /**
     * Returns false whenever failedTasks is empty, even if a task is given. A given task is queued
     * whether or not it was in failedTasks, while null requeues every failed task in its recorded
     * order.
     */
    fun resumeTask(downloadTask: DownloadTaskInfoBean?): Boolean {
        if (failedTasks.isEmpty()) {
            return false
        }
        if (downloadTask != null) {
            failedTasks.remove(downloadTask)
            pendingTasks.add(downloadTask)
        } else {
            pendingTasks.addAll(failedTasks)
            failedTasks.clear()
        }
        startNext()
        return true
    }

    /**
     * Lets outside code end a task through the same path, which frees its slot if it was
     * downloading.
     */
    fun finishTask(taskInfoBean: DownloadTaskInfoBean) {
        completeDownload(taskInfoBean)
    }

    interface TaskListener {
        fun onTaskUpdated(taskInfoBean: DownloadTaskInfoBean, isDownload: Boolean)

        fun onTaskStarted(taskInfoBean: DownloadTaskInfoBean)

        fun onTaskFinished(taskInfoBean: DownloadTaskInfoBean, isSuccess: Boolean)
    }
}
