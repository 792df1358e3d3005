/*
 * Debug screen that reads a log filter from a text field's search action, stores it through
 * LogFilterConfig and then closes the host activity. The listener is attached in onViewReady, so
 * the field must exist in the layout that getLayoutId returns.
 */
package com.rentetia.deuglog

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.sdprinter.R
import unnamed.LogFilterConfig

class LogFilterFragment: BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.debug_log_filter
    }

    override fun onViewReady(parent: View) {
        super.onViewReady(parent)
        parent.findViewById<AppCompatEditText>(R.id.filterEditText).setOnEditorActionListener { textView: TextView, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val filterText = textView.text.toString().trim()
                // Blank or whitespace-only input leaves the screen open but still consumes the
                // search action.
                if (!TextUtils.isEmpty(filterText)) {
                    KeyboardUtils.hideSoftInputFromView(textView)
                    LogFilterConfig.setFilter(filterText)
                    LogFilterConfig.commit()
                    // Closes the whole host activity, not only this fragment.
                    requireActivity().finish()
                }
                return@setOnEditorActionListener true
            }
            // Other IME actions return false so the editor's default handling still runs.
            return@setOnEditorActionListener false
        }
    }
}
