/*
 * Abstract handle tied to a lateinit job. It reports itself active with no parent, and dispose
 * removes it from job, which must be assigned first.
 */
package unnamed

import kotlinx.coroutines.Job

public abstract class JobBoundHandle : HandleBase(), wg5, JobState {
    public lateinit var job: Job
    override val parentHandle: TaskQueue? get() = null
    override val isActive: Boolean get() = true
    abstract val isCompleted: Boolean

    override fun dispose() = job.removeHandle(this)

    abstract fun cancelInternal(cause: Throwable?)

    override fun toString() = "${r64.a(this)}@${r64.b(this)}[job@${r64.b(job)}]"
}
