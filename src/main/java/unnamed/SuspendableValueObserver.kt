package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/** Cancels a [lifecycleAsync] load when the lifecycle that started it is destroyed. */
internal class SuspendableValueObserver(private val value: Job) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        value.cancel()
    }
}
