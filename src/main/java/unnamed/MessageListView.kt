/*
 * View contract driven by GCodeUploadPresenter: the presenter reports results, page loads and
 * errors, and the view toggles the loading and empty states, updates item ranges, relays bundles
 * and shows toasts.
 */
package unnamed

import android.content.Context
import android.os.Bundle

interface MessageListView : BaseView3<GCodeUploadPresenter> {
    fun onResultReceived(suc: Boolean)
    fun showLoading()
    fun hideLoading()
    fun onItemSelected(index: Int)
    fun notifyItemRangeChanged(index: Int, len: Int)
    fun dispatchMsg(bundle: Bundle)
    fun showToast(msg: Any?)
    fun showEmptyView()
    fun hideEmptyView()
    fun finishRefresh()
    /** len items were added at index; isRefresh when the list was reloaded from page 1. */
    fun onListDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)
    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)
    fun getActivityContext(): Context?
    fun getBasePresenter(): BasePresenter<*>

}
