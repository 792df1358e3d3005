package unnamed

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Page of a paged list, driven by its presenter P: told when a page has loaded or failed.
 */
interface BaseListView<P> {
    fun getViewContext(): Context? = (this as? Fragment)?.context ?: this as? Activity

    fun onLoadSuccess(startIndex: Int, addCount: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean)
}
