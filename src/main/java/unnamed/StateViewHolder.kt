package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.rentetia.baselibrary.R

/**
 * The error or empty state shown over a page, on a view already inflated (from a stub): icon,
 * text and a retry button, the views of the common placeholder layout.
 */
class StateViewHolder(private val rootView: View) {

    fun setStateVisibility(visibility: Int) {
        rootView.visibility = visibility
    }

    fun setState(icon: Int, iconVisibility: Int, text: CharSequence, textVisibility: Int) {
        rootView.findViewById<ImageView>(R.id.emptyViewIcon)?.let {
            if (icon != 0) it.setImageResource(icon)
            it.visibility = iconVisibility
        }
        rootView.findViewById<TextView>(R.id.emptyViewText)?.let {
            it.text = text
            it.visibility = textVisibility
        }
    }

    fun setRetryText(text: String, visibility: Int) {
        rootView.findViewById<Button>(R.id.emptyViewBtn)?.let {
            it.text = text
            it.visibility = visibility
        }
    }

    fun setOnRetryClick(listener: OnLazyClickListener) {
        rootView.findViewById<Button>(R.id.emptyViewBtn)?.setOnClickListener(listener)
    }
}
