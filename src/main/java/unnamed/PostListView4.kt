/*
 * Declares the callbacks a post list screen implements so its ListPresenter2 can report paged
 * loads, adapter range changes, errors, refreshes and like toggles.
 */
package unnamed

import android.os.Bundle
import com.rentetia.m.group.model.PostInfoBean

/**
 * Function: PostList UI列表接口
 *
 */
interface PostListView4<T>: BaseView3<ListPresenter2<T>> {

    fun addFooterItems(itemCount: Int)

    fun onItemRangeChanged(positionStart: Int, itemCount: Int)

    fun showError(msg: Any?)

    fun endLoading()
    fun onItemRangeInserted(position: Int, size: Int)
    fun onItemRangeRemoved(removeIndex: Int, count: Int)
    fun dispatchMsg(msg: Bundle)
    /**
     * Defaults to no delay when callers omit it.
     */
    fun headRefresh(delay: Int = 0)

    /**
     * Callers choose whether the like change animates; by default it does not.
     */
    fun togglePostLikeState(post: PostInfoBean, position: Int, needStartAnim: Boolean = false)

    /** A page arrived: len items from index; a refresh replaced the list. */
    fun onLoadSuccess(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    /**
     * Failure counterpart of onLoadSuccess; isRefresh tells which kind of load failed.
     */
    fun onLoadError(code: Int, msg: String, isRefresh: Boolean)
}
