package unnamed

import android.content.Context

/**
 * The add-G-code screen as AddGCodePresenter drives it: the picked files' list and count, loading,
 * messages, and the hand-over of the uploaded G-code ids.
 */
interface AddGCodeView {
    val context: Context?

    fun showLoading()

    fun hideLoading()

    /** msg is a String or a string resource id. */
    fun showToast(msg: Any?)

    fun refreshList()

    fun notifyItemChanged(pos: Int)

    fun notifyItemRemoved(pos: Int)

    fun notifyItemRangeInserted(start: Int, count: Int)

    fun updateCount(count: Int, maxCount: Int)

    fun showStorageNotEnough()

    /** ids: the uploaded G-code ids, comma separated. */
    fun navigateToResult(ids: String, fromType: Int)

    fun finish()
}
