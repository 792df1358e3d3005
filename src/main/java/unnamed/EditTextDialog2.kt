/*
 * Shows a dialog with one text field for editing a name. initViews puts the inflated edit layout
 * in as the custom view, runs the base setup, then sets the title, left text color and window
 * width. setInputText fills the field and moves the cursor to the end.
 */
package unnamed

import android.content.Context
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.rentetia.modulemodel.R
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

/**
 * 文本编辑弹框
 */
class EditTextDialog2(context: Context) : CustomDialog(context) {
	var editText: AppCompatEditText? = null
	var layoutView: QMUIFrameLayout? = null

	/**
	 * 弹框布局
	 */
	private fun inflateEditLayout(): View {
		val view = LayoutInflater.from(context).inflate(R.layout.m_model_child_edit_layout, null)
		editText = view.findViewById(R.id.editTextView)
		return view
	}

	fun applyWindowSize() {
		window?.attributes?.apply {
			width = ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(45f)
			height = ViewGroup.LayoutParams.WRAP_CONTENT
		}
	}

	/**
	 * 初始化view
	 */
	override fun initViews() {
		// Inflating here also assigns editText, so it is non-null once initViews has run.
		setCustomView(inflateEditLayout())
		super.initViews()
		setLeftTextColor(UiR.color.textNormalColor)
		val title = context.getString(BaseR.string.m_model_text_edit)
		setTitle(title)
		applyWindowSize()
		layoutView?.visibility = View.GONE
	}

	fun getInputText(): String {
		return editText?.text.toString()
	}

	fun setInputText(name: String) {
		editText?.setText(name)
		val charSequence = editText?.text.toString()
		editText?.setSelection(charSequence.length) //将光标移至文字末尾
		// The filter is added after setText, so it applies only to later edits and not to the
		// given name.
		editText?.filters = arrayOf<InputFilter>(CharSplitFilter.create())
	}
}
