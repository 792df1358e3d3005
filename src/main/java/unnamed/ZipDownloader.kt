/*
 * Downloads a file through a suspending call that returns 0 on success and -1 on failure, on
 * cancellation or for an empty URL. It also takes file names from URLs. A single shared instance
 * is created lazily.
 */
package unnamed

import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ZipDownloader : TaskDownloader("zip") {
    suspend fun downloadFile(fileName: String, url: String): Int {
        return suspendCancellableCoroutine {
            // This is registered before anything starts, so a cancellation at any point resumes
            // with -1. The isActive checks stop the continuation from being resumed twice.
            it.invokeOnCancellation(CancelResume(it))
            if (url.isEmpty()) {
                if (it.isActive) {
                    it.resume(-1)
                }
            } else {
                val taskId = DownloadManager2.DownloadHandle.getInstance()
                    .startDownload(url, File(fileName), tag = "zip")
                // The listener resumes the coroutine when the task completes, fails or is
                // cancelled.
                addListener(taskId, DownloadResumeListener(it))
            }
        }
    }

    /**
     * Returns the text after the last slash: "files/pack.zip" gives "pack.zip" and a trailing
     * slash gives an empty string. With no slash the result is null.
     */
    fun extractFileName(urlName: String): String? {
        val firstIndex = urlName.lastIndexOf("/")
        val tmpEndIndex = urlName.length

        return if (firstIndex != -1 && tmpEndIndex != -1) {
            urlName.substring(firstIndex + 1, tmpEndIndex)
        } else {
            null
        }
    }

    companion object {
        // 使用 by lazy 进行延迟加载
        val instance: ZipDownloader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        private fun createInstance(): ZipDownloader {
            return ZipDownloader()
        }
    }
}
