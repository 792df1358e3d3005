/*
 * A Dialog that shows the view built by CommonDialog. The cancel listener is called with button 0
 * and the confirm listener with button 1, and both receive this dialog. init sizes the window. The
 * setters later replace button texts and actions, hiding a button whose text is empty and hiding
 * the divider unless both buttons show.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentetia.libdialog.R

/**
 * The common dialog (message, cancel on the left, confirm on the right) with its texts and
 * listeners changeable after it is built; an empty text hides that button.
 */
class TipDialog(
    context: Context,
    message: CharSequence,
    confirmListener: DialogInterface.OnClickListener? = null,
    cancelListener: DialogInterface.OnClickListener? = null
) : Dialog(context, R.style.libdialog_AppBaseDialog) {

    /**
     * A null listener is passed on as a null action.
     */
    private val dialogView = CommonDialog(
        context, message, null,
        context.getString(R.string.libdialog_cancel_text), cancelListener?.let { { it.onClick(this, 0) } },
        context.getString(R.string.libdialog_sure_text), confirmListener?.let { { it.onClick(this, 1) } },
        ::dismiss
    )

    init {
        setContentView(dialogView.rootView)
        window?.attributes?.let {
            // The width is the screen width less 100 dp; for a 1080 px screen at density 3 that is
            // 1080 − 300 = 780 px.
            it.width = ScreenUtils2.getScreenWidth() - DensityUtils2.dpToPx(100f)
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    fun setMessage(message: CharSequence) = dialogView.setMessage(message)

    fun setConfirmText(text: String) = setButtonText(dialogView.binding.rightButton, text)

    fun setCancelText(text: String) = setButtonText(dialogView.binding.leftButton, text)

    /**
     * Replaces the right button's action; the listener still receives this dialog and button 1.
     */
    fun setConfirmListener(listener: DialogInterface.OnClickListener) =
        dialogView.setRightAction { listener.onClick(this, 1) }

    fun setCancelListener(listener: DialogInterface.OnClickListener) =
        dialogView.setLeftAction { listener.onClick(this, 0) }

    private fun setButtonText(button: TextView, text: String) {
        button.text = text
        button.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        // The divider between the buttons shows only while both do.
        val binding = dialogView.binding
        binding.dividerView.visibility =
            if (binding.leftButton.visibility == View.VISIBLE && binding.rightButton.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }
}
