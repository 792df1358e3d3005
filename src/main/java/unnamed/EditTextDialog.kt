/*
 * A dialog holding one text field, which is inflated into the custom view of CustomDialog.
 * initViews sets that view before the parent setup runs, then sets the title and the left text
 * color, and attaches a watcher that caps the trimmed text. showText fills the field, moves the
 * cursor to the end, installs CharSplitFilter and sizes the window. removeWatcher detaches the
 * watcher and then dismisses the dialog.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import com.rentetia.baselibrary.R.string
import com.rentetia.modulecloudslice.R.id
import com.rentetia.modulecloudslice.R.layout
import com.rentetia.ui.R.color

class EditTextDialog(context: Context) : CustomDialog(context) {
    private var editText: AppCompatEditText?=null
    private var listener : EditOnClickListener?=null

    override fun initViews() {
        // createView assigns editText here, and addTextWatcher relies on it later; without this
        // step the watcher would attach to null.
        setCustomView(createView())
        super.initViews()
        setLeftTextColor(color.textNormalColor)
        title = context.getString(string.m_model_text_edit)
        addTextWatcher()


    }

    private fun createView(): View {
        val view = LayoutInflater.from(context).inflate(layout.m_cs_gcode_edit_layout, null)
        editText = view.findViewById(id.editTextView)
        return view
    }

    private var textWatcher : TextWatcher?=null
    fun getEditText():AppCompatEditText? = editText
    fun getText2():String{
        return editText?.text.toString()
    }

    fun showText(name: String) {
        editText?.setText(name)
        val str = editText?.text.toString()
        editText?.setSelection(str.length)
        // The filter is installed after setText, so it applies to later edits but not to the name
        // just set.
        editText?.filters = arrayOf(CharSplitFilter.create())
        initWindow()
    }

    fun adjustWidth(withOffSet: Int) {
        val window = window
        val lp = window?.attributes
        // For example, a 1080 px screen with a 135 px offset gives a width of 945.
        lp?.width = ScreenUtils.getScreenWidth() - withOffSet
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT

    }

    private fun addTextWatcher() {
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Replacing the text fires this watcher again; the nested call does nothing once
                // the result no longer exceeds 80.
                if (FormatUtils.getWeightedLength(s.toString().trim(), 1) > 80) {
                    editText?.apply {
                        setText(
                            FormatUtils.truncateWeighted(s.toString().trim(), 80, 1))
                        setSelection(editText?.text.toString().trim().length)
                    }
                }
            }
        }
        editText?.addTextChangedListener(textWatcher)
    }

    fun removeWatcher() {
        // The watcher is detached before dismiss, so text changes after this point are no longer
        // truncated.
        editText?.removeTextChangedListener(textWatcher)
        dismiss()
    }

    fun setListener(chideEditOnclickListener: EditOnClickListener) {
        listener = chideEditOnclickListener
    }

    interface EditOnClickListener{

    }

    private fun initWindow() {
        adjustWidth(DensityUtils.dp2px(45f))
        title = context.getString(string.m_model_text_edit)
    }

}
