/*
 * Passes download callbacks to a waiting coroutine: completion resumes it with 0, and errors and
 * cancellation resume it with -1. The isActive checks stop a second callback, or one that arrives
 * after cancellation, from resuming the same continuation twice.
 */
package unnamed

import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class DownloadResumeListener(private val continuation: CancellableContinuation<Int>) :
    DownloadListener {

    override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) {
        if (continuation.isActive) {
            continuation.resume(0)
        }
    }

    override fun onError(taskId: Int, tag: String, e: Exception) {
        if (continuation.isActive) {
            continuation.resume(-1)
        }
    }

    override fun onCanceled(taskId: Int, tag: String) {
        if (continuation.isActive) {
            continuation.resume(-1)
        }
    }
}
