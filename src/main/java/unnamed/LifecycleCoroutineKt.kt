/*
 * Starts a loader on the io dispatcher in the app scope and registers a lifecycle observer that
 * wraps the resulting Deferred. thenLaunch then continues on the main dispatcher once the value is
 * ready.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

fun <T> LifecycleOwner.lifecycleAsync(loader: suspend () -> T): Deferred<T> {
    val suspendableValue =
        CoroutineLauncher.async(AppDispatchers.appScope, AppDispatchers.io) { loader() }
    lifecycle.addObserver(
        SuspendableValueObserver(
            suspendableValue
        )
    )
    return suspendableValue
}

fun <T> Deferred<out T>.thenLaunch(block: suspend (T) -> Unit): Job {
    return CoroutineLauncher.launch(AppDispatchers.appScope, AppDispatchers.main) {
        // If the loader threw, await rethrows that exception here and block never runs.
        val value = this@thenLaunch.await()
        block(value)
    }
}
