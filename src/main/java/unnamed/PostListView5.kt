/*
 * View contract a post list presenter drives: range-based data updates and insert/remove
 * notifications, load errors split by refresh versus load-more, like toggles, and Bundle messages.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.rentetia.m.group.model.PostInfoBean

interface PostListView5 : BaseView3<GroupModelView2> {
    fun showMessage(msg: Any)
    fun getHostContext(): Context?
    fun updateListData(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)
    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)
    fun notifyItemRangeInserted(index:Int,len:Int)
    fun notifyItemRangeRemoved(removeIndex:Int,len:Int)
    fun dispatchMsg(bundle: Bundle)
    /**
     * isAnim defaults to false, so callers that omit it get no animation.
     */
    fun togglePostLikeState(postInfo:PostInfoBean,position: Int,isAnim:Boolean = false)
    fun clearList()
}
