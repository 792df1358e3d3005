/*
 * Runs a suspend task in a scope built from the parent context and keeps at most one Job. start
 * cancels any old job before launching, and stop and cancel each cancel the job and clear it.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

class ScopedTaskRunner(
    parentCoroutineContext: CoroutineContext,
    private val task: suspend CoroutineScope2.() -> Unit,
) : jcg {
    val scope = parentCoroutineContext.newScope()
    var job: Job? = null

    override fun start() {
        job?.cancel("Old job was still running!")
        job = scope.launch(block = task)
    }

    override fun stop() {
        job?.cancel(CancellationCause())
        job = null
    }

    override fun cancel() {
        job?.cancel(CancellationCause())
        job = null
    }
}
