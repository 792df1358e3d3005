/*
 * View contract for a paged list of group members. It receives load results (index, length,
 * refresh flag, whether more pages exist) and load failures. It also switches between loading,
 * empty, error and refresh-finished states and applies single-member inserts and removals. Range
 * refreshes are applied by position.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

interface GroupMemberView5 : BaseView3<GroupMemberView4> {
    fun getId(): String

    fun getItemCount(): Int

    fun onLoadSuccess(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean)

    /**
     * 加载完成
     */
    fun onLoadFinished()

    /**
     * 刷新结束
     */
    fun onRefreshComplete()

    /**
     * 展示loading
     */
    fun showLoadingView()

    /**
     * 展示empty view
     */
    fun showEmptyView()

    /**
     * 展示错误
     */
    fun showError(errorMsg: String)

    fun addMember(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean)

    fun removeMember(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int)

    /**
     * 刷新指定范围的数据
     */
    fun notifyItemRangeChanged(index: Int, len: Int)
}
