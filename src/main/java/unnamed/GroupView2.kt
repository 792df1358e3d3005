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
}
