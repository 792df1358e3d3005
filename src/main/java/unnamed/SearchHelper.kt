package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.rentetia.sdprinter.R

/**
 * The search bar above a list page (the included searchbarBinding): the search key or button runs
 * [doSearch] with the typed keyword, the clear icon empties the box and searches again with "",
 * and the range icon opens the page's filter ([resetFilter]) and shows whether a filter is on.
 * Views the bar lacks are skipped.
 */
class SearchHelper(
    val context: Context,
    val binding: SearchBarBinding,
    val doSearch: (String) -> Unit,
    val resetFilter: (() -> Unit)? = null
) {
    private fun <T : View> find(id: Int): T? = binding.root.findViewById(id)

    fun initView() {
        val searchEt = find<EditText>(R.id.searchEt)
        searchEt?.setOnEditorActionListener { v, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) doSearch(v.text.toString().trim()) }
        }
        find<View>(R.id.searchTv)?.setOnClickListener { doSearch(searchEt?.text?.toString()?.trim() ?: "") }
        find<View>(R.id.clearIv)?.setOnClickListener {
            searchEt?.setText("")
            doSearch("")
        }
        find<View>(R.id.rangeLayout)?.setOnClickListener { resetFilter?.invoke() }
    }

    fun setFilterSelected(selected: Boolean) {
        find<View>(R.id.rangeIconIv)?.isSelected = selected
    }
}
