/*
 * Drives an empty-state layout through four child views: an icon, a text, an action button and a
 * progress bar, each looked up by id on every call. showEmpty fills the icon and the text, then
 * calls showProgress(false), which hides the spinner and shows the button.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.rentetia.baselibrary.R

class EmptyViewHolder(emptyView: View) : EmptyStateView {
    private val view: View = emptyView

    override fun getView(): View = view

    val emptyIconId = R.id.emptyViewIcon
    val emptyTextId = R.id.emptyViewText
    val emptyBtnId = R.id.emptyViewBtn
    val emptyProgressId = R.id.emptyViewProgress

    override fun setButtonClickListener(listener: LazyClickListener) {
        // Because of the safe call, nothing happens when the layout has no button with this id.
        view.findViewById<Button>(emptyBtnId)?.setOnClickListener(listener)
    }

    override fun setVisibility(visibility: Int) {
        view.visibility=visibility
    }

    override fun showEmpty(emptyIcon: Int, visibleIcon: Int, emptyText: CharSequence, visibleText: Int) {
        val iconView = view.findViewById<ImageView>(emptyIconId)
        iconView?.setImageResource(emptyIcon)
        iconView?.visibility = visibleIcon

        val textView = view.findViewById<TextView>(emptyTextId)
        textView?.text = emptyText
        textView?.visibility = visibleText

        showProgress(false)
    }

    override fun setButton(btnText: String, visibleBtn: Int) {
        view.findViewById<Button>(emptyBtnId).run {
            this.text = btnText
            visibility = visibleBtn
        }
    }

    fun showProgress(isShow: Boolean) {
        // The spinner and the button are always set opposite to each other. True shows the spinner
        // and hides the button, false does the reverse, and this replaces any visibility set
        // earlier through setButton.
        view.findViewById<ProgressBar>(emptyProgressId).visibility = if (isShow) View.VISIBLE else View.GONE
        view.findViewById<Button>(emptyBtnId).visibility = if (isShow) View.GONE else View.VISIBLE
    }
}
