package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** The badge state of the print tab; cleared when the tab is opened and when home is destroyed. */
class TabBadgeHelper(private val activity: FragmentActivity, lifecycle: Lifecycle) : DefaultLifecycleObserver {
    var lastSeenAt = 0L
        private set

    init {
        lifecycle.addObserver(this)
    }

    /** The tab was opened: its badge is seen now. */
    fun update() {
        lastSeenAt = System.currentTimeMillis()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        lastSeenAt = 0L
    }
}
