package unnamed

import android.content.Context

/**
 * A page of the user's own groups, as GroupListPresenter2 drives it: loaded pages, failures, rows
 * changed, moved or removed, the pin hint and messages.
 */
interface MineGroupListView {
    val hostContext: Context?

    fun onDataLoaded(count: Int, totalCount: Int, isFirstPage: Boolean, hasNextPage: Boolean)

    fun onLoadError(errorCode: Int, errorMsg: String, isFirstPage: Boolean)

    /** Rows from positionStart were inserted or changed. */
    fun notifyRangeChanged(positionStart: Int, itemCount: Int)

    /** The row at position was removed. */
    fun notifyItemChanged(position: Int)

    fun notifyItemMoved(fromPosition: Int, toPosition: Int)

    /** Shows or hides the hint over the list that groups can be pinned. */
    fun showLoading(isShow: Boolean)

    fun showMessage(msg: Any)
}
