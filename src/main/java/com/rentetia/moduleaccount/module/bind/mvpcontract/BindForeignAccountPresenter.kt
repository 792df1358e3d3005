/*
 * Binds an email, a phone number or a third-party profile to the current login, then swaps in the
 * token the server returns. start() must run first. It creates the repository, shows the input
 * mode, opens the area-code preference and restores the last saved code. For login types that
 * LoginTypeChecker does not treat as third-party, it also asks the view's helper to bind with the
 * session's openId and access token. submit() picks the path by accountType: 0 posts the profile
 * given through setThirtyUserInfo, and any other value validates and posts an account and
 * password. Both success paths end in saveLoginToken, which writes the new token into the session,
 * clears the session and hands the result to the view.
 */
package com.rentetia.moduleaccount.module.bind.mvpcontract

import com.rentetia.account.model.AreaCodeBean
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.libthirty.bean.ThirtyUserInfoEvent
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.moduleaccount.R
import java.util.HashMap
import unnamed.AccountManager
import unnamed.AccountRepository
import unnamed.AccountSession
import unnamed.AccountTextFormatter
import unnamed.BindForeignAccountContract
import unnamed.LoginTypeChecker
import unnamed.RegisterTracker
import unnamed.ResultCallback2 as ResultCallback

internal class BindForeignAccountPresenter(
    val rootView: BindForeignAccountContract.View,
    private val loginFrom: Int
) : BindForeignAccountContract.Presenter {
    /**
     * Null until start() creates it; each request goes through ?. so nothing is sent before that.
     */
    private var bindApi: AccountRepository? = null
    // 账号类型：0-第三方，1-手机，2-邮箱
    private var accountType: Int = 0
    private var cachedAccountType: Int = 2
    /**
     * Stays at code 86 until restoreAreaCode finds a non-empty cached value or setAreaCode
     * replaces it; phone accounts are sent with this code in front.
     */
    private var areaCode: AreaCodeBean = AreaCodeBean("中国", "86", "Z")
    private var areaCodeCache: SharePreferenceUtils<String>? = null

    private var thirtyUserInfo: ThirtyUserInfoEvent? = null

    override fun getThirdLoginType(): Int = loginFrom

    override fun start() {
        bindApi = AccountRepository()
        rootView.setAccountType(accountType)
        // start() requires a non-null getHostContext() and throws if the view has no context yet.
        areaCodeCache = SharePreferenceUtils(rootView.getHostContext()!!, "login_user_account_area_code", "")
        restoreAreaCode()

        // 仅在邮箱/手机等服务端登录中，需额外获取三方用户信息
        if (LoginTypeChecker.isThirdParty(loginFrom).not()) {
            rootView.getThirtyHelper().bindThirty(
                loginFrom,
                AccountManager.UserSession.loginToken?.openId,
                AccountManager.UserSession.loginToken?.accessToken
            )
        }
    }

    private fun restoreAreaCode() {
        // A missing or empty cache keeps the default; a cached code is wrapped with an empty name,
        // so only the code itself survives a restart.
        val cacheAreaCode = areaCodeCache?.value
        if (cacheAreaCode != null && cacheAreaCode.isNotEmpty()) {
            areaCode = AreaCodeBean("", cacheAreaCode)
        }
        rootView.showAreaCode(areaCode.code)
    }

    override fun setAreaCode(areaCode: AreaCodeBean) {
        this.areaCode = areaCode
        rootView.showAreaCode(this.areaCode.code)
    }

    override fun submit(account: String, password: String) {
        // Only 0 takes the third-party path; 1, 2 or any other value goes to bindAccount, which
        // treats every value except 1 as email.
        if (accountType == 0) {
            submitThirtyLogin()
        } else {
            bindAccount(account, password)
        }
    }

    /**
     * Kept for submitThirtyLogin; if it is never set, nickname and avatar are sent as null and sex
     * as 0.
     */
    override fun setThirtyUserInfo(thirtyUserInfo: ThirtyUserInfoEvent) {
        this.thirtyUserInfo = thirtyUserInfo
    }

    /**
     * 判断是否手机号码输入模式
     * @return Boolean true-输入手机，false-输入邮箱
     */
    override fun isPhoneAccount(): Boolean {
        // Types 0 and 2 both return false, so the third-party mode reads as not-phone here.
        return accountType == 1
    }

    /**
     * 第三方登录注册
     */
    private fun submitThirtyLogin() {
        rootView.showLoading()
        bindApi?.bindThirtyUser(
            thirtyUserInfo?.nickName,
            thirtyUserInfo?.avatar,
            thirtyUserInfo?.sex ?: 0,
            object : ResultCallback<LoginTokenInfoBean?> {
                override fun onSuccess(errCode: LoginTokenInfoBean?) {
                    // The image cache is cleared before anything else, so even a successful reply
                    // needs the view's context to be non-null.
                    AccountSession.ImageCacheCleaner.getInstance().clearImageCache(rootView.getHostContext()!!)
                    rootView.dismissLoading()
                    if (errCode != null) {
                        // Third-party binding hands an empty account name to onLoginSuccess.
                        saveLoginToken("", errCode)
                    } else {
                        // A null token is routed through onError with code 0 and an empty message,
                        // so it is tracked as a failure and shows empty text.
                        onError(0, "", null)
                    }
                }

                override fun onError(errorCode: Int, errMsg: String?, throwable: Throwable?) {
                    val accountId = AccountSession.ImageCacheCleaner.getInstance().accountId

                    // The failure is recorded with the current account id and an empty extra map
                    // before the loading dialog closes.
                    RegisterTracker.getInstance().trackFailure(
                        accountId,
                        errorCode,
                        errMsg,
                        if (loginFrom == 13) 4 else 10,
                        HashMap()
                    )
                    rootView.dismissLoading()
                    rootView.showMessage(errMsg ?: "")
                }
            }
        )
    }

    /**
     * 绑定第三方账号
     * @param account 邮箱或者手机号
     * @param password 初始密码
     */
    private fun bindAccount(account: String, password: String) {
        // 参数校验
        var verifyError = if (accountType == 1) {
            // Phone mode rejects only an empty input; email mode lets AccountTextFormatter return
            // the error text, and any non-empty result stops the submit.
            if (account.isEmpty()) {
                rootView.getHostContext()!!.getString(R.string.m_account_login_phone_hint_text)
            } else ""
        } else {
            AccountTextFormatter.formatMessage(
                account,
                rootView.getHostContext()!!.getString(R.string.m_account_enter_aild_email)
            )
        }
        if (!verifyError.isNullOrEmpty()) {
            rootView.showMessage(verifyError)
            return
        }

        // The password is checked only once the account has passed, so one error is shown at a
        // time.
        verifyError = AccountTextFormatter.formatPasswordError(
            password,
            rootView.getHostContext()!!.getString(R.string.m_account_pws_input_hint_text_tip)
        )
        if (!verifyError.isNullOrEmpty()) {
            rootView.showMessage(verifyError)
            return
        }

        // 真实提交数据处理
        val accountName: String
        val bindType: Int
        if (accountType == 1) {
            // The area code is prefixed with no separator: code 86 and 1234567 give 861234567.
            accountName = "${areaCode.code}$account"
            bindType = 1
        } else {
            accountName = account
            bindType = 2
        }

        rootView.showLoading()
        bindApi?.bindAccountRequest(
            accountName,
            password,
            bindType,
            object : ResultCallback<LoginTokenInfoBean?> {
                override fun onSuccess(errCode: LoginTokenInfoBean?) {
                    rootView.dismissLoading()
                    if (errCode != null) {
                        rootView.showMessage(R.string.m_account_tips_bind_account_success)
                        // The raw account, without the area code, is what gets stored and passed
                        // on.
                        saveAdminInfo(account, errCode)
                    } else {
                        onError(0, "", null)
                    }
                }

                override fun onError(errorCode: Int, errMsg: String?, throwable: Throwable?) {
                    rootView.dismissLoading()
                    rootView.showMessage(errMsg ?: "")
                }
            }
        )
    }

    /**
     * 保存账号信息
     * @param account 账号（邮箱或手机号码）
     * @param token 登录token
     */
    private fun saveAdminInfo(account: String, token: LoginTokenInfoBean) {
        // The cached admin profile is updated only if one exists, and the area code goes into it
        // only for phone accounts.
        AccountManager.UserSession.adminInfo?.let {
            if (accountType == 1) {
                it.base?.phoneNumber = account
                it.base?.phoneAreaCode = areaCode.code
            } else {
                it.base?.email = account
            }
        }
        // The current area code is saved for the next start() even after an email bind.
        areaCodeCache?.value = areaCode.code
        saveLoginToken(account, token)
    }

    /**
     * 更新登录token
     * @param account 邮箱或手机号
     * @param loginToken 新的登录token
     */
    private fun saveLoginToken(account: String, loginToken: LoginTokenInfoBean) {
        // The new token string is copied into the existing session token object, which is then
        // persisted; with no session token nothing is written.
        AccountManager.UserSession.loginToken?.let {
            it.token = loginToken.token
            AccountManager.UserSession.updateLoginToken(it)
        }

        // The session is cleared before the view is told, so the view gets the token and area code
        // only through these arguments.
        AccountManager.UserSession.clear()
        rootView.onLoginSuccess(account, loginToken, areaCode.code)
    }

    /**
     * 切换账号输入模式
     *
     * @param type 账号类型
     */
    override fun setAccountType(type: Int) {
        accountType = type
        rootView.setAccountType(accountType)
        cachedAccountType = accountType
    }
}
