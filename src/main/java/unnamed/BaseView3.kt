package unnamed

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Base of the page contracts, typed by what the page works with. Presenters that take it are
 * started by their page (one with nothing to start leaves start() as it is). A fragment's context
 * is its host's, an activity is its own context, and anything else has none.
 */
interface BaseView3<T> {
    fun getViewContext(): Context? = (this as? Fragment)?.context ?: this as? Activity

    fun start() {}
}
