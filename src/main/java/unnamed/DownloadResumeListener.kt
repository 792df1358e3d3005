package unnamed

import com.liulishuo.okdownload.a
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Turns download callbacks into a single result: 0 on completion, -1 on error or cancel. Progress
 * and connection events are ignored.
 */
class DownloadResumeListener(private val continuation: CancellableContinuation<Int>) :
    aq5() {
    override fun onStarted(task: a) {
    }

    override fun onConnected(task: a) {
    }

    override fun onBlockCount(task: a, blockCount: Int, currentOffset: Long, totalLength: Long) {
    }

    override fun onResumeFailed(task: a, cause: ResumeFailedCause) {
    }

    override fun onProgress(task: a, currentOffset: Long, totalLength: Long) {
    }

    /**
     * The isActive check keeps a late terminal callback from resuming an already resumed or
     * cancelled continuation, which would throw.
     */
    override fun onCompleted(task: a) {
        if (continuation.isActive) {
            continuation.resume(0)
        }
    }

    override fun onError(task: a, e: Exception) {
        if (continuation.isActive) {
            continuation.resume(-1)
        }
    }

    override fun onCanceled(task: a) {
        if (continuation.isActive) {
            continuation.resume(-1)
        }
    }
}
