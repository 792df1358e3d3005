package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduleaccount.R

/**
 * The code step before the payment password (PaySafeVCodeActivity): a code goes to the account's
 * bound phone, or else its email, when the page opens and on each resend once the last one is a
 * minute old. A code that checks out is handed on through verifiedCode.
 */
class PaySafeVCodeViewModel : ViewModel() {

    private val repository = AccountRepository()
    private val loading = MutableLiveData<Boolean>()
    private val message = MutableLiveData<Any>()
    private val verifiedCode = MutableLiveData<String>()
    private val keyboardEvent = MutableLiveData<Boolean>()
    private var lastSentAt = 0L

    fun loading(): LiveData<Boolean> = loading

    fun message(): LiveData<Any> = message

    fun verifiedCode(): LiveData<String> = verifiedCode

    fun keyboardEvent(): LiveData<Boolean> = keyboardEvent

    fun start() {
        if (canSend()) sendCode(null)
    }

    fun canSend(): Boolean = loading.value != true && System.currentTimeMillis() - lastSentAt >= RESEND_MS

    fun sendCode(extra: String?) {
        val base = LoginConstant.userInfo?.profileUserInfo?.base
        val phone = base?.phoneNumber
        val account = if (!phone.isNullOrEmpty()) phone else base?.email ?: ""
        if (account.isEmpty()) return
        loading.value = true
        repository.sendCode(account, VERIFY_TYPE, if (!phone.isNullOrEmpty()) 1 else 0, object : ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) {
                loading.value = false
                lastSentAt = System.currentTimeMillis()
                message.value = R.string.m_account_text_email_send_success
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                loading.value = false
                message.value = if (errorInfo.isNullOrEmpty()) R.string.m_account_text_email_send_fail else errorInfo
            }
        })
    }

    override fun onCleared() {
        repository.clear()
    }

    private companion object {
        /** What the code is for: the payment password (0-6 are register, password reset, account
         * cancel, bind, rebind old and new, code login). */
        const val VERIFY_TYPE = 7
        const val RESEND_MS = 60_000L
    }
}
