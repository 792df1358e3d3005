package unnamed

import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.account.model.LoginTokenInfoBean

/**
 * Binding requests of the account pages (bind a phone or email to the account, rebind it, bind or create from a
 * third-party account) and the user info, over AccountService through LoginRepository.
 */
class AccountRepository {

    private val login = LoginRepository()

    private fun token(): LoginTokenInfoBean? = UserSession.getLoginToken()

    /** accountType: 1 phone, 0 or 2 email; type: what the code is for. */
    fun sendCode(account: String, type: Int, accountType: Int, callback: ResultCallback2<Boolean>?) =
        login.sendVerifyCode(account, type, accountType, callback)

    fun requestVerifyCode(account: String, type: Int, accountType: Int, vcodeApiCallback: ResultCallback2<Boolean>?) =
        sendCode(account, type, accountType, vcodeApiCallback)

    /** Checks a code sent to [account] for [type] without using it up. */
    fun verifyCode(account: String, type: Int, code: String, callback: ResultCallback2<Boolean>?) {
        login.request(login.service.checkVerifyCode(login.body("account" to account, "verifyType" to type, "verifyCode" to code)), callback) { true }
    }

    /** Binds a phone (bindType 1, with its area code) or email (2) to the logged-in account with a code. */
    fun bindWithEmailOrPhone(bindType: Int, account: String, areaCode: String, verifyCode: String, callback: ResultCallback2<LoginTokenInfoBean>?) {
        login.request(
            login.service.bindCxsw(login.body("account" to account, "phoneAreaCode" to areaCode, "verifyCode" to verifyCode, "type" to bindType)),
            callback
        ) { it }
    }

    /** Binds a phone or email to the third-party account ([openId]) that logged in, with that account's profile. */
    fun bindThirtyAccount(
        account: String, areaCode: String, verifyCode: String, type: Int, openId: String?,
        nickName: String?, avatar: String?, sex: Int, callback: ResultCallback2<LoginTokenInfoBean>?
    ) {
        login.request(
            login.service.bindCxsw(
                login.body(
                    "account" to account, "phoneAreaCode" to areaCode, "verifyCode" to verifyCode, "type" to type,
                    "openId" to openId, "nickName" to nickName, "avatar" to avatar, "sex" to sex
                )
            ),
            callback
        ) { it }
    }

    /** Binds an existing account (phone type 1 or email 2, with its password) to the third-party login. */
    fun bindAccountRequest(account: String, password: String, type: Int, callback: ResultCallback2<LoginTokenInfoBean?>?) {
        val t = token()
        login.request(
            login.service.bindByPassword(
                login.body("account" to account, "password" to password, "type" to type, "openId" to t?.openId, "accessToken" to t?.accessToken)
            ),
            callback
        ) { it }
    }

    /** Creates a new account from the third-party login, with its profile. */
    fun bindThirtyUser(nickName: String?, avatar: String?, sex: Int, callback: ResultCallback2<LoginTokenInfoBean?>?) {
        val t = token()
        login.request(
            login.service.createFromThird(
                login.body(
                    "token" to t?.accessToken, "openId" to t?.openId, "type" to t?.type,
                    "nickName" to nickName, "avatar" to avatar, "sex" to sex
                )
            ),
            callback
        ) { it }
    }

    /** Binds a third-party account (its token, or its code) to the logged-in account. */
    fun bindThirdAccount(type: Int, token: String?, msgCode: String?, callback: ResultCallback2<Boolean?>?) {
        login.request(login.service.bindThirty(login.body("type" to type, "token" to token, "msgCode" to msgCode)), callback) { true }
    }

    /**
     * Replaces the account's phone (mode 1) or email (2), [oldAccount], by [account]; [token] is what the check of
     * the old account's code gave.
     */
    fun bindAccount(
        mode: Int, oldAccount: String, token: String?, account: String, verifyCode: String, areaCode: String,
        callback: ResultCallback2<Boolean>?
    ) {
        login.request(
            login.service.rebindCxsw(
                login.body(
                    "type" to mode, "oldAccount" to oldAccount, "token" to token, "account" to account,
                    "verifyCode" to verifyCode, "phoneAreaCode" to areaCode
                )
            ),
            callback
        ) { true }
    }

    fun requestAdminInfo(userId: Long, callback: ResultCallback2<AdminLoginInfoBeanNew>?) {
        login.request(login.service.getUserInfo(login.body("userId" to userId)), callback) { it }
    }

    /** Drops the requests in flight; their callbacks are not called. */
    fun release() = login.release()

    fun clear() = release()

    fun onCleared() = release()
}
