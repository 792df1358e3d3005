/*
 * Wraps a Continuation<Unit> in a job-bound handle whose isCompleted always reports false.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeUnitOnCancel(val continuation: Continuation<Unit>) : JobBoundHandle() {
    override val isCompleted: Boolean get() = false

    // 无论原因如何，都以 Unit 恢复等待的协程
    override fun handle(cause: Throwable?) {
        continuation.resume(Unit)
    }
}
