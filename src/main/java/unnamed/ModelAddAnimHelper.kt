package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The floating "add model" button of a model list: it sits at the bottom end of [parent], slides
 * half out while the list is dragged ("modelAddAnimStart") and back on idle ("modelAddAnimReset").
 */
class ModelAddAnimHelper(fragment: Fragment, private val parent: View, private val callback: Callback) {

    interface Callback {
        fun onAddClick()
    }

    private val button: ImageView = ImageView(fragment.requireContext()).apply {
        setImageResource(com.rentetia.ui.R.drawable.ic_add_circle)
        val size = DensityUtils.dp2px(56f)
        layoutParams = FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.END).apply {
            marginEnd = DensityUtils.dp2px(16f)
            bottomMargin = DensityUtils.dp2px(32f)
        }
        visibility = View.GONE
        setOnClickListener { callback.onAddClick() }
        (parent as? ViewGroup)?.addView(this)
    }

    fun setVisible(visible: Boolean) {
        button.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun handleMessage(bundle: Bundle) {
        if (bundle.getBoolean("modelAddAnimStart")) {
            button.animate().translationX(button.width / 2f).alpha(0.5f).setDuration(200).start()
        } else if (bundle.getBoolean("modelAddAnimReset")) {
            button.animate().translationX(0f).alpha(1f).setDuration(200).start()
        }
    }

    fun release() {
        button.animate().cancel()
        (button.parent as? ViewGroup)?.removeView(button)
    }
}
