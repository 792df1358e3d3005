package unnamed

import android.os.Bundle
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

interface GroupMemberView6: BaseView3<GroupMemberModel> {
    fun showError(errorMsg: String)
    /**
     * index is the first list position affected and len the number of items.
     */
    fun notifyRangeInserted(index: Int, len: Int)
    fun updateMember(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean)
    fun showEmpty()
    fun hideLoading()
    fun dispatchMsg(bundle: Bundle)
    fun notifyRangeRemoved(index: Int, len: Int)

    /** A page loaded: [len] items from [index] are in the presenter's list; a refresh replaced it. */
    fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadFailed(code: Int, msg: String, isRefresh: Boolean)
}
