package unnamed

import android.os.Bundle

/**
 * What an activity offers the fragments it holds: its title bar, status bar colour, user-interaction
 * callbacks and messages passed on to its fragments.
 */
interface ToolbarHost {

    fun addOnUserInteraction(action: () -> Unit)

    fun removeOnUserInteraction(action: () -> Unit)

    fun findTitleBar(): TitleBar?

    fun setStatusBarBackground(color: Int)

    fun postMessage(action: String, bundle: Bundle?)

    fun postBundleToFragments(bundle: Bundle)

    /** A bundle sent up by a fragment to its host; a host with nothing to do with it ignores it. */
    fun handleBundle(bundle: Bundle) {}
}
