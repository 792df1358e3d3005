package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.rentetia.baselibrary.R

/**
 * A page's placeholder over an included empty_common_layout: icon, text and a retry button, with
 * a progress bar in the button's place while a retry loads.
 */
class EmptyViewHelper(private val rootView: View) {
    private val iconView: ImageView? = rootView.findViewById(R.id.emptyViewIcon)
    private val textView: TextView? = rootView.findViewById(R.id.emptyViewText)
    private val retryButton: Button? = rootView.findViewById(R.id.emptyViewBtn)
    private val progressView: ProgressBar? = rootView.findViewById(R.id.emptyViewProgress)

    fun setVisibility(visibility: Int) {
        rootView.visibility = visibility
    }

    fun setRetryListener(listener: LazyClickListener) {
        retryButton?.setOnClickListener(listener)
    }

    /** While loading, the progress bar stands where the retry button was. */
    fun setLoading(loading: Boolean) {
        progressView?.visibility = if (loading) View.VISIBLE else View.GONE
        retryButton?.visibility = if (loading) View.GONE else View.VISIBLE
    }

    /** Shows [iconRes] (0 keeps the icon shown) and [text]; ends any loading. */
    fun showEmptyState(iconRes: Int, text: CharSequence) {
        iconView?.let {
            if (iconRes != 0) it.setImageResource(iconRes)
            it.visibility = View.VISIBLE
        }
        textView?.let {
            it.text = text
            it.visibility = View.VISIBLE
        }
        if (progressView?.visibility == View.VISIBLE) retryButton?.visibility = View.VISIBLE
        progressView?.visibility = View.GONE
    }

    fun setRetryText(text: String, visibility: Int) {
        retryButton?.let {
            it.text = text
            it.visibility = visibility
        }
    }
}
