package unnamed

import java.io.File

/**
 * Callbacks of one download task, as TaskDownloader passes them on; every callback is optional.
 */
interface DownloadListener {
    fun onStart(taskId: Int, tag: String) {}

    fun onProgress(taskId: Int, tag: String, progress: Float, totalLength: Long, speed: Int) {}

    fun onPaused(taskId: Int, tag: String) {}

    fun onCanceled(taskId: Int, tag: String) {}

    /** A failure that carries no exception. */
    fun onFailed(taskId: Int, tag: String) {}

    fun onError(taskId: Int, tag: String, e: Exception) {}

    fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) {}
}
