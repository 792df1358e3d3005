package unnamed

import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libuser.helper.RequestState

/**
 * Refreshes the logged-in user's info from the user API (UserRepository.getUserInfo) into the login
 * store (LoginConstant).
 */
object UserInfoHelper {

    private val repository by lazy { UserRepository() }

    /**
     * FORCE always asks the server; any other state asks only when no user is stored yet. The
     * callback gets true when a user was stored, and the server's error otherwise.
     */
    fun refreshUserInfo(callback: ResultCallback2<Boolean>?, userId: String, state: RequestState) {
        if (state != RequestState.FORCE && LoginConstant.getUserInfo() != null) {
            callback?.onSuccess(true)
            return
        }
        repository.getUserInfo(userId.toLongOrNull() ?: 0, object : ResultCallback2<AdminLoginInfoBeanNew> {
            override fun onSuccess(result: AdminLoginInfoBeanNew?) {
                if (result != null) {
                    // The stored object is updated in place when there is one, so holders of it see
                    // the new values.
                    val current = LoginConstant.getUserInfo()
                    if (current == null) {
                        LoginConstant.setUserInfo(result)
                    } else {
                        current.updateUserInfo(result)
                    }
                    LoginConstant.saveUserInfo()
                }
                callback?.onSuccess(result != null)
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                callback?.onError(code, errorInfo, throwable)
            }
        })
    }
}
