/*
 * Builds a Dialog whose content is a layout inflated from a resource id, with the window's size,
 * gravity and dimming taken from a Builder. The Builder collects settings through chained calls.
 * create then inflates the layout and constructs the dialog, whose init sets the content view, and
 * finally applies the window settings.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/** A dialog around a layout of the page's own, sized and placed as the builder says. */
class DialogCreator private constructor(context: Context, private val contentView: View) : Dialog(context) {

    init {
        setContentView(contentView)
    }

    /**
     * Searches only the inflated content tree.
     */
    fun findView(id: Int): View = contentView.findViewById(id)

    class Builder(private val context: Context) {
        // Starts at 0, so layout must be called before create; inflating resource 0 fails.
        private var layoutId = 0
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var dimAmount = 0.5f
        private var gravity = Gravity.CENTER

        fun layout(layoutId: Int) = apply { this.layoutId = layoutId }
        fun width(width: Int) = apply { this.width = width }
        fun height(height: Int) = apply { this.height = height }
        fun dimAmount(dimAmount: Float) = apply { this.dimAmount = dimAmount }
        fun gravity(gravity: Int) = apply { this.gravity = gravity }

        fun create(): DialogCreator {
            // A null parent drops the root's own layout_width and layout_height, so the window
            // size comes from width and height.
            val dialog = DialogCreator(context, LayoutInflater.from(context).inflate(layoutId, null))
            // If the dialog has no window, none of these settings are applied.
            dialog.window?.let {
                it.setLayout(width, height)
                it.setGravity(gravity)
                it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // Ranges from 0 for no dimming to 1 for full black; the default is 0.5.
                it.setDimAmount(dimAmount)
            }
            return dialog
        }
    }

    companion object {
        @JvmStatic
        fun builder(context: Context): Builder = Builder(context)
    }
}
