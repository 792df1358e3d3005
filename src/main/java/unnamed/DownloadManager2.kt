package unnamed

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs file downloads on OkDownload and reports each task, with the tag it was started with, to the
 * handle that started it (or the handle bound to that tag). A task id of 0 means the download did
 * not start.
 */
class DownloadManager2 private constructor() {

    /** One downloader's receiving end: its tag and the listener its tasks report to. */
    class DownloadHandle(val tag: String, val listener: DownloadListener) {
        init {
            getInstance().handles[tag] = this
        }

        companion object {
            fun getInstance(): DownloadManager2 = DownloadManager2.getInstance()
        }
    }

    companion object {
        @get:JvmName("instanceValue") private val instance by lazy { DownloadManager2() }

        @JvmStatic
        fun getInstance(): DownloadManager2 = instance

        private const val KEY = 1
    }

    private val handles = ConcurrentHashMap<String, DownloadHandle>()
    /**
     * A task's id here is its own, not OkDownload's: OkDownload gives a finished task's id to the next task before the
     * finished one's end reaches the main thread, whose handling of it would take the next task's route and listeners.
     */
    private val nextId = AtomicInteger((System.currentTimeMillis() / 1000).toInt())  // not an id an earlier run saved
    private val DownloadTask.key: Int get() = getTag(KEY) as Int
    private val routes = ConcurrentHashMap<Int, DownloadHandle>()
    private val tasks = ConcurrentHashMap<Int, DownloadTask>()

    private val callback = object : DownloadListener1() {
        private val lastOffsets = ConcurrentHashMap<Int, Pair<Long, Long>>()

        override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
            routes[task.key]?.let { it.listener.onStart(task.key, task.tag as String) }
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

        override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {}

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            val now = System.currentTimeMillis()
            val last = lastOffsets.put(task.key, currentOffset to now)
            // Bytes a second since the last report.
            val speed = if (last != null && now > last.second) ((currentOffset - last.first) * 1000 / (now - last.second)).toInt() else 0
            val progress = if (totalLength > 0) currentOffset * 100f / totalLength else 0f
            routes[task.key]?.let { it.listener.onProgress(task.key, task.tag as String, progress, totalLength, speed) }
        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
            lastOffsets.remove(task.key)
            tasks.remove(task.key)
            val handle = routes.remove(task.key) ?: return
            when (cause) {
                EndCause.COMPLETED -> handle.listener.onCompleted(task.key, task.tag as String, task.file, task.filename)
                EndCause.CANCELED -> handle.listener.onCanceled(task.key, task.tag as String)
                else -> handle.listener.onError(task.key, task.tag as String, realCause ?: Exception(cause.name))
            }
        }
    }

    /** Downloads url into file; the task's id, 0 when it could not start. */
    fun startDownload(url: String, file: File, listener: DownloadHandle? = null, tag: String): Int {
        val handle = listener ?: handles[tag]
        return try {
            file.parentFile?.mkdirs()
            val task = DownloadTask.Builder(url, file).setMinIntervalMillisCallbackProcess(300).build()
            task.tag = tag
            task.addTag(KEY, nextId.incrementAndGet())
            tasks[task.key] = task
            if (handle != null) {
                routes[task.key] = handle
            }
            task.enqueue(callback)
            task.key
        } catch (e: Exception) {
            0
        }
    }

    /** As startDownload, to a path; a previous task of this file is cancelled first. */
    fun download(url: String, path: String, listener: DownloadHandle? = null, tag: String, lastTaskId: Int? = null): Int {
        lastTaskId?.let { cancel(it) }
        return startDownload(url, File(path), listener, tag)
    }

    fun cancel(taskId: Int) {
        tasks[taskId]?.cancel()
    }

    /** Stops reporting the tasks that the map holds listeners for. */
    fun unbindListeners(taskListeners: TaskListenerMap<*>) {
        for (i in 0 until taskListeners._size) {
            if (taskListeners.values[i] !== getDeletedMarker()) {
                routes.remove(taskListeners.keys[i])
            }
        }
    }

    /** Forgets the handle and stops reporting its tasks. */
    fun unbindHandle(handle: DownloadHandle) {
        handles.remove(handle.tag, handle)
        routes.entries.removeIf { it.value === handle }
    }
}
