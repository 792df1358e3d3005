package unnamed

import android.app.Activity
import androidx.fragment.app.Fragment

/** The page switches as they stand for a page that makes no choice of its own. */
object FragmentDefaults {
    fun isSwipeBackEnabled(page: Any): Boolean = true

    fun canSwipeBack(page: Any): Boolean = true

    fun isRefreshEnabled(page: Any): Boolean = true

    fun isEnabled(page: Any): Boolean = true

    fun isStatusBarAdjusted(page: Any): Boolean = true

    fun shouldFullScreen(page: Any): Boolean = false

    /** An activity is active until it finishes, a fragment while it is added. */
    fun isViewActive(page: Any): Boolean = when (page) {
        is Activity -> !page.isFinishing && !page.isDestroyed
        is Fragment -> page.isAdded && !page.isDetached
        else -> false
    }
}
