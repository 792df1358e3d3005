package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.baselibrary.common.HomeTabIndex

/** The red dot of the "My" tab: shown while there are unread messages. */
class RedDotViewModel : ViewModel() {
    private val redDot = MutableLiveData<Pair<HomeTabIndex, Any?>>()

    fun getRedDotData(): LiveData<Pair<HomeTabIndex, Any?>> = redDot

    fun loadRedDot() {
        redDot.value = HomeTabIndex.TAB_MY to LoginStateCleaner.hasUnreadMsg()
    }
}
