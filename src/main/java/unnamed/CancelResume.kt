/*
 * Resumes a waiting download coroutine with -1 when it is cancelled, but only while it is still
 * active.
 */
package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class CancelResume(private val continuation: CancellableContinuation<Int>) :
    (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (continuation.isActive) {
            continuation.resume(-1)
        }
    }
}
