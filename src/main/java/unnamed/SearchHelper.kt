/*
 * Wires the keyword box, clear button and filter button of an inflated search bar to the caller's
 * callbacks. The views are found by id on binding.root at every use, so a missing view makes its
 * step a no-op. bind is the only setup step; show and the three aliases all call it, and repeating
 * it is harmless because it replaces listeners and its own watcher.
 */
package unnamed

import android.content.Context
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.rentetia.modulebase.R

/**
 * The search bar above the storage and order lists: the keyword box searches on the keyboard's
 * search action, its clear button empties it and searches again with no keyword, and the filter
 * button (selected while a filter is set) calls [resetFilter], which opens the page's filter.
 */
class SearchHelper(
    private val context: Context,
    private val binding: SearchBarBinding,
    private val doSearch: (String) -> Unit,
    private val resetFilter: () -> Unit = {}
) {
    private val root: View get() = binding.root
    private val editText: EditText? get() = root.findViewById(R.id.etSearch)
    private val clearView: View? get() = root.findViewById(R.id.clearIv)
    private val filterView: View? get() = root.findViewById(R.id.filterBtn)
    private var textWatcher: TextWatcher? = null

    fun bind() {
        // Only the search action is handled. Any other action returns false and the editor keeps
        // its default behaviour. The search action hides the keyboard and passes the trimmed text,
        // so "  pla " searches for "pla".
        editText?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(v.windowToken, 0)
            doSearch(v.text.toString().trim())
            true
        }
        // The watcher from an earlier bind is removed first, so repeated calls leave one watcher
        // rather than a stack of them.
        textWatcher?.let { editText?.removeTextChangedListener(it) }
        textWatcher = editText?.doAfterTextChanged { clearView?.isVisible = !it.isNullOrEmpty() }
        // The watcher only reacts to later edits, so the clear button is synced here with any text
        // already present.
        clearView?.isVisible = !editText?.text.isNullOrEmpty()
        clearView?.setOnClickListener {
            // Emptying the box fires the watcher, which hides the clear button, before the empty
            // search runs.
            editText?.setText("")
            doSearch("")
        }
        filterView?.setOnClickListener { resetFilter() }
    }

    fun show() {
        root.isVisible = true
        bind()
    }

    fun init() = bind()

    fun initView() = bind()

    fun attach() = bind()

    fun setFilterActive(active: Boolean) {
        filterView?.isSelected = active
    }

    fun setFilterSelected(selected: Boolean) = setFilterActive(selected)

    fun updateFilterState(active: Boolean) = setFilterActive(active)

    fun setVisibleState(active: Boolean) = setFilterActive(active)

    fun hideSortButton() {
        root.findViewById<View>(R.id.sortBtn)?.isVisible = false
    }

    fun hideModeButton() {
        root.findViewById<View>(R.id.searchMenuIv)?.isVisible = false
    }
}
