package unnamed

import android.content.Context
import android.os.Bundle
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.PostInfoBean

/**
 * 帖子列表界面行为
 **/
interface PostListView2 : BaseView3<GroupPostView> {

    fun dispatchMsg(msg: Bundle)

    /**
     * 显示消息
     */
    fun showMessage(msg: Any)

    fun setFooterCount(status: Int)

    /** The total number of posts the list has. */
    fun setPostCount(count: Int)

    /** A page came: [len] posts from [index]; isRefresh for the first page. */
    fun onLoadComplete(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadError(errorCode: Int, errorMessage: String, isRefresh: Boolean)

    fun updateItem(item: PostInfoBean, post: Int, add: Boolean)
    fun refreshItem(index: Int)
    fun hideLoading()
    /**
     * onItemsInserted, onItemsChanged and onItemsRemoved each take a start position and an item
     * count.
     */
    fun onItemsInserted(position: Int, count: Int)

    fun onItemsChanged(position: Int, count: Int)
    fun onItemsRemoved(position: Int, count: Int)

    fun autoRefresh()

    fun setKeyword(keyWord: String)

    fun getColumnId(): String

    fun getFromType(): BlogFromType

    fun getHostContext(): Context?
}
