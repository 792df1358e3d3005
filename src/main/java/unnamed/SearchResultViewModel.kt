package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.sdprinter.module.search.model.bean.SearchResultTab

/**
 * The search page's selected result tab, shared by the search activity and its result pages
 * (they take it from the activity's store).
 */
class SearchResultViewModel : ViewModel() {
    private val selectedTab = MutableLiveData<SearchResultTab>()

    fun getSelectedTab(): LiveData<SearchResultTab> = selectedTab

    /** Selects the tab whose value is [type]; a value of no tab changes nothing. */
    fun setSearchType(type: Int) {
        SearchResultTab.values().firstOrNull { it.v == type }?.let { selectedTab.value = it }
    }

    /** The result pager's tabs stand in the order of SearchResultTab, so the index is the value. */
    fun onTabSelected(index: Int) = setSearchType(index)
}
