/*
 * Callback contract a presenter uses to drive a paged, refreshable list screen. Load results
 * arrive as an index and length with refresh and has-more flags, next to error, empty-state and
 * item insert or remove notifications.
 */
package unnamed

import android.os.Bundle

interface PagedListView : BaseView3<GroupMemberView3> {
    fun showError()
    fun dispatchMsg(bundle: Bundle)
    fun finishRefresh()
    fun hasMore(): Boolean
    fun onLoadCompleted(len: Int, hasMore: Boolean)
    fun autoRefresh()
    fun onItemsInserted(index: Int, len: Int)
    fun onItemsRemoved(index: Int, len: Int)
    fun setEmptyState(isEmpty: Boolean)
    fun showEmpty()
    fun deleteItems(ids: List<String>)
    fun onLoadSuccess(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)
    fun onLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean)
}
