package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by a screen and its post lists: the number of posts the list has. */
class CountViewModel : ViewModel() {
    private val postCount = MutableLiveData<Int>()

    fun getPostCount(): MutableLiveData<Int> = postCount
}
