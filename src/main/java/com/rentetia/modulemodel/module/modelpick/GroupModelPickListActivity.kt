/*
 * A model pick list screen, opened through the router path "/model/list/pick", that builds its own
 * header with a back button, an optional "no model" entry and a keyword search box.
 * createSearchView inflates the header and wires the back and "no model" taps, and initSearchView
 * wires the search box on a header view. Submitting a non-empty keyword from the keyboard stores
 * it on mAdapter and calls presenter.search, while clearing the box calls presenter.onLoadMore.
 */
package com.rentetia.modulemodel.module.modelpick

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.modulemodel.R
import com.didi.drouter.annotation.Router
import unnamed.FormatUtils
import unnamed.StatusBarUtils
import unnamed.setOnClickTrigger

@Router(path = "/model/list/pick")
class GroupModelPickListActivity : ModelBasePickListActivity() {

    /**
     * 是否允许选择无模型
     */
    private val noModelEnabled by lazy {
        // Read on first access from the launching intent; when the extra is absent it is false and
        // the "no model" entry stays hidden.
        intent.getBooleanExtra("enableNoModel", false)
    }

    override fun getItemCount() = PickModelType.NORMAL.v

    override fun initPickLayout(view: ViewGroup) {
    }

    override fun createSearchView(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.m_model_activity_model_pick_header, null)
        if (StatusBarUtils.hasStatusBar()) {
            // Adds top padding equal to the status bar height so the title row sits below the
            // status bar.
            view.findViewById<LinearLayout>(R.id.titleLayout).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        }
        view.findViewById<AppCompatTextView>(R.id.back).setOnClickTrigger {
            finish()
        }
        view.findViewById<View>(R.id.mViewNoModel).setOnClickTrigger {
            // An empty Intent with RESULT_OK gives the caller a success result that carries no
            // extras.
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
        view.findViewById<View>(R.id.mViewNoModel).visibility = if (isNoModelEnabled()) View.VISIBLE else View.GONE
        return view
    }

    fun isNoModelEnabled(): Boolean {
        return noModelEnabled
    }

    override fun initSearchView(headView: View) {
        val clearView = headView.findViewById<AppCompatImageView>(com.rentetia.baselibrary.R.id.clearTextIv)
        editText = headView.findViewById<AppCompatEditText>(com.rentetia.baselibrary.R.id.searchKeywordText)
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Blank or whitespace-only text calls presenter.onLoadMore and hides the clear
                // button.
                if (s.toString().trim().isEmpty()) {
                    presenter.onLoadMore()
                    clearView.visibility = View.GONE
                } else {
                    clearView.visibility = View.VISIBLE
                }
                // setText fires afterTextChanged again, so this settles only once the truncated
                // text is no longer over 30 characters; the cursor is then moved to the end.
                if (s.toString().length > 30) {
                    editText?.setText(FormatUtils.truncateWeighted(s.toString(), 30, 1))
                    editText?.setSelection(editText?.text.toString().length)
                }
            }
        }
        editText?.addTextChangedListener(textWatcher)
        //设置输入框搜索
        editText?.setHint(R.string.m_model_hint_search_model)
        editText?.setOnEditorActionListener { view: TextView, i: Int, _: KeyEvent? ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = view.text.toString().trim()
                // A blank keyword still returns true, consuming the search action without
                // searching or hiding the keyboard.
                if (keyword.length > 0) {
                    KeyboardUtils.hideSoftInputFromView(view)
                    mAdapter.searchKeyword = keyword
                    presenter.search(keyword)
                }
                true
            } else {
                false
            }
        }
        clearView.setOnClickTrigger {
            // Setting empty text fires the watcher, whose blank branch calls presenter.onLoadMore.
            editText?.setText("")
        }
    }
}
