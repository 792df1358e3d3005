package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/**
 * The device list's state, shared through the activity: the list sets 1 when it is empty and 0
 * when it shows devices; the group page hides its sort button on 1.
 */
class StateViewModel : ViewModel() {
    private val status = MutableLiveData2<Int>()
    val statusLive: LiveData<Int> = status

    fun setEmptyState(state: Int) {
        status.value = state
    }
}
