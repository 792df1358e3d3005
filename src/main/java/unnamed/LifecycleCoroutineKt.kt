package unnamed

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/**
 * The loader starts at once on the io dispatcher. The returned value is also handed to an observer
 * on this lifecycle.
 */
fun <T> LifecycleOwner.lifecycleAsync(loader: suspend () -> T): SuspendableValue<T> {
    val suspendableValue =
        CoroutineLauncher.async(appScope, AppDispatchers.io) { loader() }
    lifecycle.addObserver(
        SuspendableValueObserver(
            suspendableValue
        )
    )
    return suspendableValue
}

fun <T> SuspendableValue<out T>.thenLaunch(block: suspend (T) -> Unit): Job {
    // Waits for the value on the main dispatcher, then runs block there.
    return CoroutineLauncher.launch(appScope, AppDispatchers.main) {
        val value = this@thenLaunch.fetchValue()
        block(value)
    }
}
