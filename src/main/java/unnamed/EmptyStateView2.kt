/*
 * Drives an empty-state layout by finding its icon, text, button and progress bar by id inside the
 * wrapped view on every call. showEmpty fills in the icon and text, then leaves the loading state.
 * showProgress makes the progress bar and the button take turns being visible.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible

import com.rentetia.modulemodel.R
import com.rentetia.baselibrary.R as BaseR

class EmptyStateView2(private val emptyView: View) : EmptyStateView {

    override fun getView(): View = emptyView

    private val emptyIconId: Int = R.id.emptyViewIcon
    private val emptyTextId: Int = R.id.emptyViewText
    private val emptyBtnId: Int = BaseR.id.emptyViewBtn
    private val emptyProgressId: Int = BaseR.id.emptyViewProgress

    override fun setButton(btnText: String, visibleBtn: Int) {
        // Unlike showEmpty and setButtonClickListener, this lookup is not null-checked, so a
        // layout without the button id throws here.
        emptyView.findViewById<Button>(emptyBtnId).also {
            it.text = btnText
            it.visibility = visibleBtn
        }
    }

    fun showProgress(isShow: Boolean) {
        emptyView.findViewById<ProgressBar>(emptyProgressId).isVisible = isShow
        emptyView.findViewById<Button>(emptyBtnId).isVisible = !isShow
    }

    override fun showEmpty(
        emptyIcon: Int,
        visibleIcon: Int,
        text: CharSequence,
        visibleText: Int
    ) {
        emptyView.findViewById<ImageView>(emptyIconId)?.also {
            it.setImageResource(emptyIcon)
            it.visibility = visibleIcon
        }
        emptyView.findViewById<TextView>(emptyTextId)?.also {
            it.text = text
            it.visibility = visibleText
        }
        // This makes the button visible even if setButton hid it, so call setButton after
        // showEmpty to keep the button hidden.
        showProgress(false)
    }

    override fun setVisibility(visibility: Int) {
        emptyView.visibility = visibility
    }

    override fun setButtonClickListener(listener: LazyClickListener) {
        emptyView.findViewById<Button>(emptyBtnId)?.setOnClickListener(listener)
    }
}
