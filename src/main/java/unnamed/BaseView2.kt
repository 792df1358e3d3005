package unnamed

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Base of the presenters: started by their page and following its lifecycle. A presenter with
 * nothing to start leaves start() as it is.
 */
interface BaseView2 : DefaultLifecycleObserver {
    fun start() {}
}
