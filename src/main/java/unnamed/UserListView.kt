package unnamed

import com.rentetia.account.model.SimpleUserInfo

/**
 * The page side of a user list that a [GroupMemberSearchView] presenter fills: the rows it added or
 * the failure of a load, single rows or the whole list to redraw, and the dialogs it asks for.
 */
interface UserListView : BaseView3<GroupMemberSearchView> {

    /** Rows [index, index + len) of the presenter's list are new; hasMore tells whether another page follows. */
    fun showUserList(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun showLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean)

    /** msg is a string resource id or a text. */
    fun showMessage(any: Any)

    /** The user picked has blocked the current user or was blocked by them. */
    fun showBlockTip(simpleUserInfo: SimpleUserInfo)

    fun showLoading()

    fun hideLoading()

    fun refreshList()

    /** index is the row's position in the presenter's list. */
    fun refreshItem(index: Int)
}
