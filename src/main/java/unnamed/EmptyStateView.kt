package unnamed

import android.view.View

/**
 * The placeholder a list shows when it has nothing to show: an icon, a text and a button
 * (retry, log in, ...).
 */
interface EmptyStateView {
    fun getView(): View

    fun setVisibility(visibility: Int)

    fun showEmpty(emptyIcon: Int, visibleIcon: Int = View.VISIBLE, text: CharSequence = "", visibleText: Int = View.VISIBLE)

    fun setButton(btnText: String, visibleBtn: Int = View.VISIBLE)

    fun setButtonClickListener(listener: LazyClickListener)
}
