package unnamed

import com.rentetia.m.group.model.GroupInfoBean

interface GroupView2 : BaseView3<GroupListView3> {
    fun showLoading()
    /**
     * Refreshes len items starting at position index.
     */
    fun notifyItemRangeChanged(index: Int, len: Int)

    fun showEmpty()
    fun showError()
    fun showGroupInfo(circle: GroupInfoBean)

    /** A page of groups was loaded: len items from index; isRefresh for the first page. */
    fun onPageLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun showRequestError(errorCode: Int, errorMsg: String, isRefresh: Boolean)

    fun dismissLoadingDialog()
}
