package unnamed

import android.os.Bundle
import com.rentetia.m.group.model.PostInfoBean

/**
 * 帖子列表界面行为
 **/
interface PostListView2 : BaseView3<GroupPostView> {

    fun dispatchMsg(msg: Bundle)

    /**
     * 显示消息
     */
    fun showMessage(msg: Any?)

    fun setFooterCount(status: Int)

    fun updateTotalCount(total: Int)
    fun updateItem(item: PostInfoBean, post: Int, add: Boolean)
    fun hideLoading()
    /**
     * onItemsInserted, onItemsChanged and onItemsRemoved each take a start position and an item
     * count.
     */
    fun onItemsInserted(position: Int, count: Int)

    fun onItemsChanged(position: Int, count: Int)
    fun onItemsRemoved(position: Int, count: Int)
}
