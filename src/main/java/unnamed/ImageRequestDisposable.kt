/*
 * Binds an image request's job and view target to an optional Lifecycle. start registers this
 * object, and the target if it is a LifecycleObserver, and records itself on the view's request
 * manager; dispose cancels the job and unregisters both. With a null lifecycle, await returns at
 * once.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

internal class ImageRequestDisposable(
    private val imageLoader: ImageLoader,
    val initialRequest: ImageRequest,
    val target: ViewProvider<*>,
    private val lifecycle: Lifecycle?,
    val job: Job
) : ImageResult, DefaultLifecycleObserver {

    override suspend fun await() {
        lifecycle?.awaitDestroyed()
    }

    override fun checkViewAttached() {
        // Before cancelling, it records itself on the view's request manager.
        if (!target.view.isAttachedToWindow) {
            target.view.requestManager.setDisposable(this)
            throw CancellationException("'ViewTarget.view' must be attached to a window.")
        }
    }

    fun dispose() {
        job.cancel()
        (target as? LifecycleObserver)?.let { lifecycle?.removeObserver(it) }
        lifecycle?.removeObserver(this)
    }

    override fun start() {
        lifecycle?.addObserver(this)
        (target as? LifecycleObserver)?.let { lifecycle?.attachObserver(it) }
        target.view.requestManager.setDisposable(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Destruction is forwarded to the view's request manager; observers are removed only by
        // dispose.
        target.view.requestManager.onDestroy()
    }

    fun executeRequest() {
        // This runs the stored request directly through the loader, independent of job.
        imageLoader.execute(initialRequest)
    }
}
