package unnamed

import android.os.Bundle
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * The page of GroupListPresenter3's cursor-paged model list: told of loaded pages, changed and
 * removed rows and failed likes, and of changes to pass on to the other pages.
 */
interface GroupListView2 : BaseView3<GroupListContract> {
    fun onLoadSucceeded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean)

    fun notifyItemRangeChanged(index: Int, len: Int)

    fun notifyItemRangeRemoved(index: Int, len: Int)

    /** A like request failed: the row shows the model's like state again. */
    fun updateLikeState(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean)

    /** Tells the other pages of an "update" or "delete" of a model. */
    fun dispatchMsg(bundle: Bundle)
}
