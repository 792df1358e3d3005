package unnamed

import android.content.Context

/**
 * Base of the page contracts that hold their presenter; the context is the host's.
 */
interface BaseMvpView<P> {
    var presenter: P

    fun getHostContext(): Context?

    fun getViewContext(): Context? = getHostContext()
}
