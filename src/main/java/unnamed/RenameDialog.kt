/*
 * Builds a one-field naming dialog from m_devices_dialog_edit in the dialog theme and sizes its
 * window when it is created. Callers set the title, hint, starting text and confirm label through
 * the setters, attach a confirm listener, and read the trimmed text back with getInputText. Cancel
 * dismisses on its own, while confirm only runs the caller's listener.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.rentetia.moduledevices.R

/**
 * 命名弹框: a title, one line of input with its hint, and cancel / confirm. Cancel closes it; the
 * confirm listener decides whether it closes.
 */
class RenameDialog(context: Context) : Dialog(context, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {
    /**
     * Inflated with a null parent, so the root's own layout size is not applied, and the window
     * size set in init takes its place.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.m_devices_dialog_edit, null)
    private val titleTv: TextView = contentView.findViewById(R.id.m_devices_tv_title)
    private val inputEt: EditText = contentView.findViewById(R.id.m_devices_et_name)
    private val confirmTv: TextView = contentView.findViewById(R.id.m_devices_tv_sure)

    init {
        setContentView(contentView)
        contentView.findViewById<View>(R.id.m_devices_cancel).setOnClickListener { dismiss() }
        // Assigning attributes back is what makes the window apply the new size. The width is
        // screen width minus 45dp, for example 1080px minus 135px at density 3 gives 945px. With
        // no window, nothing changes.
        window?.attributes = window?.attributes?.apply {
            width = ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(45f)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * The title only becomes visible through this call.
     */
    fun setTitleRes(titleRes: Int) {
        titleTv.setText(titleRes)
        titleTv.visibility = View.VISIBLE
    }

    fun setConfirmText(textRes: Int) {
        confirmTv.setText(textRes)
    }

    fun setHintText(hintRes: Int) {
        inputEt.setHint(hintRes)
    }

    fun setInputText(text: String) {
        inputEt.setText(text)
        // Puts the cursor after the last character, so setting "abc" leaves the selection at 3.
        inputEt.setSelection(inputEt.text.length)
    }

    /**
     * Leading and trailing spaces are dropped, so "  a b  " gives "a b" and input of only spaces
     * gives an empty string.
     */
    fun getInputText(): String = inputEt.text.toString().trim()

    /**
     * The dialog does not dismiss on confirm, so the listener must call dismiss itself when the
     * input is accepted.
     */
    fun setOnConfirmClickListener(listener: LazyClickListener) {
        confirmTv.setOnClickListener(listener)
    }
}
