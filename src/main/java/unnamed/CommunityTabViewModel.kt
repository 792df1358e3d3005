/*
 * Holds the selected community tab: selectTab writes the private mutable holder, and observers
 * read it through the read-only tab.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.rentetia.baselibrary.common.CommunityTabIndex
import androidx.lifecycle.LiveData

class CommunityTabViewModel : ViewModel() {
    private val mutableTab = MutableLiveData2<CommunityTabIndex>()

    val tab: LiveData<CommunityTabIndex> = mutableTab

    fun selectTab(tab: CommunityTabIndex) {
        mutableTab.value = tab
    }

}
