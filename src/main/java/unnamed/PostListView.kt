/*
 * Declares view callbacks for toasts, selection, title, and load success or failure, each load
 * result flagged by refresh.
 */
package unnamed

interface PostListView : BaseView3<FollowListContract> {

    // 提示信息
    fun showToast(msg: Any?)

    // 选中了某一个元素
    fun onPositionSelected(position: Int?)

    // 设置标题
    fun setTitle(title: String)

    fun onLoadSuccess(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean)
}
