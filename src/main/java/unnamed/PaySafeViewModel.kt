package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.libuser.common.LoginConstant

/**
 * The security check before the payment password (PaySafeActivity): a code is sent to the
 * account's phone or email, so one of them must be bound first. Actions: 1 bind the phone, 2 bind
 * the email, 3 verify by code.
 */
class PaySafeViewModel : ViewModel() {

    private val repository = AccountRepository()
    private val loading = MutableLiveData<Boolean>()
    private val message = MutableLiveData<Any>()
    private val action = MutableLiveData<Int?>()

    fun loadingLiveData(): LiveData<Boolean> = loading

    fun messageLiveData(): LiveData<Any> = message

    fun actionLiveData(): LiveData<Int?> = action

    /** Nothing is submitted while the account info is reloading. */
    fun canSubmit(): Boolean = loading.value != true

    /** Goes on to the code check, or first to binding a phone (email in the overseas app) when none is bound. */
    fun submit(extra: String?) {
        val base = LoginConstant.userInfo?.profileUserInfo?.base
        action.value = when {
            !base?.phoneNumber.isNullOrEmpty() || !base?.email.isNullOrEmpty() -> 3
            AppConfig.phoneBindEnabled -> 1
            else -> 2
        }
    }

    /** Reloads the account info after a phone or email was bound or changed. */
    fun refresh() {
        val userId = LoginConstant.getLoginTokenInfo()?.userId?.toLongOrNull() ?: return
        loading.value = true
        repository.requestAdminInfo(userId, object : ResultCallback2<AdminLoginInfoBeanNew> {
            override fun onSuccess(result: AdminLoginInfoBeanNew?) {
                loading.value = false
                if (result != null) {
                    val current = LoginConstant.getUserInfo()
                    if (current == null) LoginConstant.setUserInfo(result) else current.updateUserInfo(result)
                    LoginConstant.saveUserInfo()
                }
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                loading.value = false
                if (!errorInfo.isNullOrEmpty()) message.value = errorInfo
            }
        })
    }

    override fun onCleared() {
        repository.clear()
    }
}
