package unnamed

import android.os.Bundle
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * A page showing a paged list of models: told of loaded pages, changed, removed and re-liked rows,
 * and of changes to pass on to the other pages.
 */
interface GroupListView {
    fun onLoadSuccess(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)
    fun onLoadFailed(code: Int, msg: String, isRefresh: Boolean)
    fun notifyItemsChanged(index: Int, count: Int)
    fun notifyItemsRemoved(index: Int, count: Int)
    fun notifyDataChanged()

    /** A like request failed: the row shows the model's like state again. */
    fun updateLikeState(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int)

    /** Tells the other pages of an "update" or "delete" of a model. */
    fun postChange(bundle: Bundle)

    fun showToast(msg: String)
}
