package unnamed

import android.os.Bundle
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

interface GroupFeedView : BaseView3<GroupFeedPresenter> {

    /**
     * index is the first affected position and len the number of items in the range.
     */
    fun notifyItemRangeChanged(index: Int, len: Int)

    fun notifyItemRangeRemoved(index: Int, len: Int)

    fun autoRefresh()

    fun dispatchMsg(bundle: Bundle)

    fun isLoading(): Boolean

    /**
     * len counts the items from this load; hasMore tells whether another page follows.
     */
    fun showLoadResult(len: Int, hasMore: Boolean)

    fun showError(errorMsg: String)

    /** A page came: [itemCount] items from [positionStart]; isRefresh for the first page. */
    fun showListData(positionStart: Int, itemCount: Int, isRefresh: Boolean, hasMore: Boolean)

    fun showLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)

    /** 点赞状态
     *
     * @param isAnim 如果是点击事件自己动画刷新 则不刷新整个List Item
     * */
    fun toggleLikeState(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean = false)

}
