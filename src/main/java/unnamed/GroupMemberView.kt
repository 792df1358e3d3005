/*
 * View contract driven by ModelGroupPresenter2 for a paged list of
 * GroupModelSimpleBean<SimpleUserInfo> items: the presenter reports loaded pages, errors and range
 * changes, and the view updates adapter ranges, the empty state, like state and toasts.
 */
package unnamed

import android.content.Context
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

interface GroupMemberView : BaseView3<ModelGroupPresenter2> {
    fun showEmptyView()
    fun hideEmptyView()
    fun refreshList()
    fun notifyItemRangeInserted(index: Int, len: Int)
    fun notifyItemRangeChanged3(index: Int, len: Int)
    fun notifyItemRangeRemoved(index: Int, len: Int)
    /**
     * When isAnim is omitted, it defaults to false.
     */
    fun toggleLikeState(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean = false)
    fun showToast(msg: Any?)

    /**
     * A page loaded: [len] items from [index] are in the presenter's list; a refresh replaced it.
     */
    fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)

    fun getHostContext(): Context?

}
