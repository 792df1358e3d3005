package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.rentetia.baselibrary.R

/**
 * The common list placeholder: icon, text, button and a progress bar in place of the button.
 */
class CommonEmptyViewHelper(context: Context) : EmptyStateView {
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.empty_common_layout, null)

    override fun getView(): View = rootView

    fun getTipView(): TextView? = rootView.findViewById(R.id.emptyViewText)

    fun getButtonView(): Button? = rootView.findViewById(R.id.emptyViewBtn)

    override fun setVisibility(visibility: Int) {
        rootView.visibility = visibility
    }

    override fun showEmpty(emptyIcon: Int, visibleIcon: Int, text: CharSequence, visibleText: Int) {
        rootView.findViewById<ImageView>(R.id.emptyViewIcon)?.let {
            if (emptyIcon != 0) it.setImageResource(emptyIcon)
            it.visibility = visibleIcon
        }
        getTipView()?.let {
            it.text = text
            it.visibility = visibleText
        }
        rootView.findViewById<ProgressBar>(R.id.emptyViewProgress)?.visibility = View.GONE
    }

    /** The progress bar alone, while a first page loads. */
    fun showLoading() {
        rootView.findViewById<ImageView>(R.id.emptyViewIcon)?.visibility = View.GONE
        getTipView()?.visibility = View.GONE
        getButtonView()?.visibility = View.GONE
        rootView.findViewById<ProgressBar>(R.id.emptyViewProgress)?.visibility = View.VISIBLE
    }

    /** The line under the tip text. */
    fun setDescription(text: String, visibility: Int) {
        rootView.findViewById<TextView>(R.id.emptyViewDesc)?.let {
            it.text = text
            it.visibility = visibility
        }
    }

    override fun setButton(btnText: String, visibleBtn: Int) {
        getButtonView()?.let {
            it.text = btnText
            it.visibility = visibleBtn
        }
    }

    override fun setButtonClickListener(listener: LazyClickListener) {
        getButtonView()?.setOnClickListener(listener)
    }

    /** Moves the placeholder down by [top] px, below a header over the list. */
    fun setTopOffset(top: Int) {
        rootView.setPadding(rootView.paddingLeft, top, rootView.paddingRight, rootView.paddingBottom)
    }

    fun resetTopOffset() = setTopOffset(0)

    /** The style of a list inside a page with its own header (a user's groups): no offset, placeholder at the top. */
    fun setEmptyStyle() = resetTopOffset()
}
