/*
 * Drives an empty-state layout made of an icon, a text, an action button and a progress bar,
 * looking each child up by id on every call. showEmpty fills in the icon and text, then calls
 * showProgress(false). That hides the progress bar and makes the button visible, overriding the
 * visibility set by setButton. showProgress(true) does the reverse and hides the button while
 * loading.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.rentetia.modulecloudslice.R

class EmptyViewController(emptyView: View) : EmptyStateView {
    /**
     * Icon and text ids come from this module's resources; the button and progress ids come from
     * the base library's resources.
     */
    val emptyIconId = R.id.emptyViewIcon
    val emptyTextId = R.id.emptyViewText
    val emptyButtonId = com.rentetia.baselibrary.R.id.emptyViewBtn
    val emptyProgressId = com.rentetia.baselibrary.R.id.emptyViewProgress
    private var view = emptyView

    override fun getView(): View {
        return view
    }

    override fun setButtonClickListener(listener: LazyClickListener) {
        // The safe call skips layouts that have no button.
        view.findViewById<Button>(emptyButtonId)?.setOnClickListener(listener)
    }

    override fun setVisibility(visibility: Int) {
        view.visibility = visibility
    }

    override fun showEmpty(
        emptyIcon: Int,
        visibleIcon: Int,
        emptyText: CharSequence,
        visibleText: Int
    ) {
        view.findViewById<ImageView>(emptyIconId)?.apply {
            setImageResource(emptyIcon)
            visibility = visibleIcon
        }
        view.findViewById<TextView>(emptyTextId)?.apply {
            text = emptyText
            visibility = visibleText
        }

        // Showing the empty state hides the progress bar and makes the button visible again,
        // overriding any visibility set earlier by setButton.
        showProgress(false)
    }

    override fun setButton(btnText: String, visibleBtn: Int) {
        // Unlike the icon and text lookups, there is no safe call here, so the layout must contain
        // the button.
        view.findViewById<Button>(emptyButtonId).apply {
            text = btnText
            visibility = visibleBtn
        }
    }

    /**
     * Needs both the progress bar and the button in the layout; a missing one throws
     * NullPointerException.
     */
    fun showProgress(isShow: Boolean) {
        view.findViewById<ProgressBar>(emptyProgressId).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view.findViewById<Button>(emptyButtonId).visibility =
            if (isShow) View.GONE else View.VISIBLE
    }
}
