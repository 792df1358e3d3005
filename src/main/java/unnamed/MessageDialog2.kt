/*
 * Builds a message dialog whose body is a CommonDialog. Construction wraps the listeners into
 * button actions, installs the CommonDialog's root view as content, then sizes the window. Later
 * setters forward straight to the CommonDialog. Button clicks reach listeners with which set to 0
 * for the left button and 1 for the right.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.libdialog.R

class MessageDialog2(
    context: Context,
    private val message: CharSequence,
    private val title: String? = null,
    private val leftText: String? = context.resources.getText(R.string.libdialog_cancel_text).toString(),
    var leftClickListener: DialogInterface.OnClickListener? = null,
    private val rightText: String? = context.resources.getText(R.string.libdialog_sure_text).toString(),
    var rightClickListener: DialogInterface.OnClickListener? = null
) : Dialog(context, R.style.libdialog_AppBaseDialog) {

    lateinit var dialogView: CommonDialog

    val binding: DialogCommonBinding
        get() = dialogView.binding
    val messageView: AppCompatTextView
        get() = binding.dialogNormalMsgTv

    /**
     * initView must run first so that dialogView is assigned before anything reads binding or
     * messageView.
     */
    init {
        initView()
        setupWindow()
    }

    fun setupWindow() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        // Width is the screen width less 100dp; for example, on a 1080px screen where 100dp is
        // 300px, the window is 780px wide.
        lp?.width = ScreenUtils2.getScreenWidth() - DensityUtils2.dpToPx(100f)
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun initView() {
        // A listener that is null at construction leaves that button without an action, so
        // assigning leftClickListener or rightClickListener afterwards has no effect. A non-null
        // one is read again on each click, so a later reassignment is honoured.
        val leftAction: (() -> Unit)? = if (leftClickListener == null) null else ::onLeftButtonClicked
        val rightAction: (() -> Unit)? = if (rightClickListener == null) null else ::onRightButtonClicked
        val close = ::dismissDialog

        dialogView = CommonDialog(context, message, title, leftText, leftAction, rightText, rightAction, close)
        setContentView(dialogView.rootView)
    }
    fun setFooterVisible(show: Boolean) {
        dialogView.setCloseVisible(show)
    }

    fun setGravity(gravity: Int) {
        dialogView.setGravity(gravity)
    }
    fun setMessageContent(mag: Any) {
        dialogView.setMessage(mag)
    }

    /**
     * Replaces the left action with one that calls this listener directly, bypassing
     * leftClickListener.
     */
    fun setLeftClickAction(listener: DialogInterface.OnClickListener) {
        dialogView.setLeftAction { notifyLeftClick(listener, this) }
    }

    fun setRightClickAction(listener: DialogInterface.OnClickListener) {
        dialogView.setRightAction { notifyRightClick(listener, this) }
    }
    fun setMessageSize(h: Int) {
        dialogView.setMaxHeight(h)
    }
    fun setIconResource(iconId: Int) {
        dialogView.setIcon(iconId)
    }
    private fun onLeftButtonClicked()
    {
        leftClickListener?.onClick(this, 0)
    }

    private fun onRightButtonClicked() {
        rightClickListener?.onClick(this, 1)
    }

    private fun dismissDialog() {
        dismiss()
    }

    private fun notifyLeftClick(listener: DialogInterface.OnClickListener, dialog: MessageDialog2) {
        listener.onClick(dialog, 0)
    }

    private fun notifyRightClick(listener: DialogInterface.OnClickListener, dialog: MessageDialog2) {
        listener.onClick(dialog, 1)
    }
}
