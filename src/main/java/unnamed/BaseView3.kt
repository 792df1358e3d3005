package unnamed

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Base of the page contracts, typed by what the page works with. Presenters that take it follow
 * the owner's lifecycle and are started by their page (one with nothing to start leaves start()
 * as it is). A fragment's context is its host's, an activity is its own context, and anything else
 * has none.
 */
interface BaseView3<T> : DefaultLifecycleObserver {
    fun getViewContext(): Context? = (this as? Fragment)?.context ?: this as? Activity

    fun start() {}
}
