/*
 * Ties a coroutine Job to a Lifecycle. start() registers this observer, so the job is cancelled on
 * destroy. stop() unregisters it, after which destruction no longer cancels the job.
 * awaitDestroy() delegates to lifecycle.awaitDestroy().
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/**
 * Observes a [Lifecycle] and cancels the held job when that lifecycle is destroyed.
 */
internal class LifecycleJobObserver(
    private val lifecycle: Lifecycle,
    private val job: Job,
) : egg, DefaultLifecycleObserver {

    override fun start() {
        lifecycle.addObserver(this)
    }

    override fun stop() {
        lifecycle.removeObserver(this)
    }

    override suspend fun awaitDestroy() {
        lifecycle.awaitDestroy()
    }

    fun cancelJob() {
        job.cancel()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cancelJob()
    }
}
