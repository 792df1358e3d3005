package unnamed

import com.rentetia.account.model.AdminLoginInfoBeanNew

/** Reads the account's bound logins (the bindLogin list of login types). */
object BindStatusChecker {
    fun isBound(bindLogin: List<Int>?, type: Int): Boolean = bindLogin?.contains(type) == true

    /** True when the account has a single way left to log in, which must not be unbound. */
    fun isOnlyOneBound(userInfo: AdminLoginInfoBeanNew?): Boolean =
        (userInfo?.profileUserInfo?.base?.bindLogin?.size ?: 0) <= 1

    fun removeBound(bindLogin: MutableList<Int>?, type: Int) {
        bindLogin?.remove(type)
    }

    /** True when the current session was logged in with [type]. */
    fun isCurrentLoginType(loginType: Int?, type: Int): Boolean = loginType == type
}
