package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The payment password page (PayPwsSetActivity): holds the code verified on the step before, and
 * reports loading, messages and the password being set.
 */
class PayPwsSetViewModel : ViewModel() {

    private val loading = MutableLiveData<Boolean>()
    private val message = MutableLiveData<Any>()
    private val success = MutableLiveData<Boolean>()
    private var vCode = ""

    fun setVCode(code: String) {
        vCode = code
    }

    fun loadingLiveData(): LiveData<Boolean> = loading

    fun messageLiveData(): LiveData<Any> = message

    fun successLiveData(): LiveData<Boolean> = success
}
