package unnamed

import com.rentetia.account.model.AdminInfoBean
import com.rentetia.account.model.LoginTokenInfoBean

/**
 * The account store as most pages reach it: [UserSession] (token and user info) and shortcuts to it.
 */
object AccountManager {

    @JvmStatic
    @get:JvmName("instanceValue") val instance: AccountManager get() = this

    @JvmStatic
    fun getInstance(): AccountManager = this

    @get:JvmName("UserSessionValue") val UserSession: unnamed.UserSession get() = unnamed.UserSession

    @get:JvmName("userSessionValue") val userSession: unnamed.UserSession get() = unnamed.UserSession

    fun getLoginToken(): LoginTokenInfoBean? = unnamed.UserSession.getLoginToken()

    fun getLoginTokenInfo(): LoginTokenInfoBean? = unnamed.UserSession.getLoginToken()

    fun getTokenInfo(): LoginTokenInfoBean? = unnamed.UserSession.getLoginToken()

    fun currentLogin(): LoginTokenInfoBean? = unnamed.UserSession.getLoginToken()

    /** The logged-in user's id, empty when nobody is logged in. */
    fun getAccountId(): String = unnamed.UserSession.getLoginToken()?.userId.orEmpty()

    fun getAdminInfo(): AdminInfoBean? = unnamed.UserSession.getAdminInfo()

    fun getUserInfo(): AdminInfoBean? = unnamed.UserSession.getAdminInfo()

    fun hasEnoughStorage(size: Long): Boolean = unnamed.UserSession.hasEnoughStorage(size)
}
