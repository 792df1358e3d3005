/*
 * Binds controller to an owner's lifecycle. attach adds an xag observer and passes the lifecycle
 * to controller. Restore and save then hand their bundles to controller.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.Lifecycle

class StateRestorer private constructor(private val owner: SavedStateLifecycleOwner) {
    val controller: qug = qug()
    var restored: Boolean = false

    companion object {
        @JvmStatic
        fun create(owner: SavedStateLifecycleOwner): StateRestorer = StateRestorer(owner)
    }

    /**
     * Throws unless the owner is still INITIALIZED. Setting restored lets performRestore attach
     * lazily, at most once.
     */
    fun attach() {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw IllegalStateException("Restarter must be created only during owner's initialization stage")
        }

        lifecycle.addObserver(xag(owner))
        controller.e(lifecycle)
        restored = true
    }

    fun performRestore(savedState: Bundle?) {
        if (!restored) {
            attach()
        }
        val lifecycle = owner.lifecycle
        // Restoring is rejected once the owner has reached STARTED or RESUMED.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            throw IllegalStateException("performRestore cannot be called when owner is " + lifecycle.currentState)
        }
        controller.f(savedState)
    }

    fun performSave(outBundle: Bundle) {
        controller.g(outBundle)
    }
}
