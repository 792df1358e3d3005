package unnamed

import android.content.Context
import android.os.Bundle
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * The page of the models the user liked: told of loaded pages and failures, of changed and removed
 * rows, of a like that has to be shown again, and of changes to pass on to the other pages.
 */
interface LikeModelListView {
    fun onDataLoaded(dataStartIndex: Int, dataCount: Int, isRefresh: Boolean, hasMore: Boolean)
    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)
    fun onLoadComplete(dataCount: Int, hasMore: Boolean)
    fun insertRange(positionStart: Int, itemCount: Int)
    fun removeRange(positionStart: Int, itemCount: Int)
    fun hideLoading()

    /** Flips the row's like state; the presenter calls it without animation to undo a failed like. */
    fun toggleLikeState(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean)

    /** Tells the other pages of an "update" or "delete" of a model. */
    fun dispatchMsg(bundle: Bundle)
    fun showError(errorMsg: String)
    fun getHostContext(): Context?

    /** Whether the page is where a refresh may start now (shown and resumed). */
    fun hasMoreData(): Boolean
    fun autoRefresh()
}
