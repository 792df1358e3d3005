package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel whose screen shows the toasts it posts: a string resource id or a text.
 */
open class BaseViewModel2 : ViewModel() {
    private val toast = MutableLiveData<Any>()

    fun toastLiveData(): MutableLiveData<Any> = toast
}
