package unnamed

import com.google.gson.Gson
import com.rentetia.account.model.AdminInfoBean
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.SharePreferenceUtils
import org.greenrobot.eventbus.EventBus
import java.math.BigInteger

/**
 * The logged-in account as the account pages see it: the login token kept by LoginConstant (LoginSession), and the
 * user's AdminInfoBean, held in memory and stored as JSON under "local_user".
 */
object UserSession {

    private val adminPref by lazy { SharePreferenceUtils(BaseApplication.appContext!!, "local_user", "") }

    private var admin: AdminInfoBean? = null

    // ---- token ----

    /** The token in memory, else the stored one. */
    fun getLoginToken(): LoginTokenInfoBean? = LoginConstant.getLoginTokenInfo() ?: LoginConstant.getLocalTokenInfoBean()

    val loginToken: LoginTokenInfoBean? @JvmName("loginTokenValue") get() = getLoginToken()

    fun loginToken(): LoginTokenInfoBean? = getLoginToken()

    fun currentToken(): LoginTokenInfoBean? = getLoginToken()

    fun current(): LoginTokenInfoBean? = getLoginToken()

    fun getTokenInfo(): LoginTokenInfoBean? = getLoginToken()

    fun getLoginTokenInfo(): LoginTokenInfoBean? = getLoginToken()

    /** Never null: with no login yet it is an empty bean, which the login pages fill in and save. */
    fun getLoginInfo(): LoginTokenInfoBean? = getLoginToken() ?: LoginTokenInfoBean()

    val loginInfo: LoginTokenInfoBean? @JvmName("loginInfoValue") get() = getLoginInfo()

    /** Sets the token; [isSave] false keeps it in memory only (an account that must still bind a phone). A null token logs out. */
    fun saveLoginInfo(bean: LoginTokenInfoBean?, isSave: Boolean = true) {
        LoginConstant.setLoginTokenInfo(bean, isSave)
        if (bean == null || bean.token.isEmpty()) {
            admin = null
            adminPref.setValue("")
        }
    }

    fun saveUser(bean: LoginTokenInfoBean?, isSave: Boolean = true) = saveLoginInfo(bean, isSave)

    fun saveLoginToken(bean: LoginTokenInfoBean?) = saveLoginInfo(bean)

    fun updateLoginToken(bean: LoginTokenInfoBean?) = saveLoginInfo(bean)

    fun isCurrentUser(userId: Long): Boolean = userId != 0L && getLoginToken()?.userId == userId.toString()

    // ---- user info ----

    /** The user info in memory, else the stored copy (which then stays in memory). */
    fun getAdminInfo(): AdminInfoBean? {
        if (admin == null) {
            admin = try {
                adminPref.getValue().takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, AdminInfoBean::class.java) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        return admin
    }

    val adminInfo: AdminInfoBean? @JvmName("adminInfoValue") get() = getAdminInfo()

    fun adminInfo(): AdminInfoBean? = getAdminInfo()

    fun getUserInfo(): AdminInfoBean? = getAdminInfo()

    fun saveAdminInfo(bean: AdminInfoBean?) {
        admin = bean
        saveAdminInfo()
    }

    /** Stores the user info held in memory, and copies its editable fields and bound phone and email into LoginConstant's user. */
    fun saveAdminInfo() {
        val bean = admin
        adminPref.setValue(if (bean != null) Gson().toJson(bean) else "")
        if (bean != null) LoginConstant.getUserInfo()?.let {
            it.updateInfoBean(bean)
            it.profileUserInfo.base.email = bean.base.email
            it.profileUserInfo.base.phoneNumber = bean.base.phoneNumber
            it.profileUserInfo.base.phoneAreaCode = bean.base.phoneAreaCode
            LoginConstant.saveUserInfo()
        }
    }

    fun updateCache() = saveAdminInfo()

    /** Stores the user info and drops the memory copy, so the next read loads it again. */
    fun clearAdminInfo() {
        saveAdminInfo()
        admin = null
    }

    /** Drops the memory copies of token and user; the stored ones stay and are read again on the next call. */
    fun clear() {
        LoginConstant.setLoginTokenInfo(null, isSave = false, notifyFlutterHeader = false)
        admin = null
    }

    /** Tells the screens that listen for login events to read the user again. */
    fun notifyUserChanged() {
        EventBus.getDefault().post(LoginAboutEvent(LoginEvent.RETRY_LOGIN))
    }

    /** Whether [size] more bytes fit in the user's model storage; a zero maximum means no limit. */
    fun hasEnoughStorage(size: Long): Boolean {
        val info = getAdminInfo() ?: return LoginConstant.isModelStorageAviliable(size)
        return info.maxStorageSpace == BigInteger.ZERO ||
            info.maxStorageSpace >= info.usedStorageSpace.add(BigInteger.valueOf(size))
    }

    fun checkSpace(size: Long): Boolean = hasEnoughStorage(size)
}
