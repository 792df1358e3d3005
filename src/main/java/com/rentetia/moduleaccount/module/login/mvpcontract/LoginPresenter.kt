/*
 * Runs the login screen: it checks input, sends password, verification-code and third-party logins
 * through a LoginRepository, and stores the result. onIntent must run before start, because it
 * reads the open mode and old account id, creates the preference wrappers that start reads, and
 * registers with EventBus; onDestroy releases the repository and unregisters. Each successful
 * login passes through applyLoginResult, which saves the session and then either sends the view to
 * phone binding or calls refreshUserInfo, which fetches admin info and ends in onAdminInfoLoaded.
 * EventBus events record registered or pending account names and flag logins from another view,
 * which are handled on the next onResume.
 */
package com.rentetia.moduleaccount.module.login.mvpcontract

import android.content.Intent
import android.text.TextUtils
import com.rentetia.account.model.AdminInfoBean
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.libthirty.bean.ThirtyLoginType
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.events.RegisterAccountEvent
import com.rentetia.moduleaccount.module.login.LoginBaseView.LoginType
import unnamed.AccountSession
import unnamed.AccountTextFormatter
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner
import unnamed.LoadingDialog
import unnamed.LoginContract
import unnamed.LoginRepository
import unnamed.LoginTypeChecker
import unnamed.LoginTracker
import unnamed.Logger
import unnamed.RegisterTracker
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SessionRefresher
import org.greenrobot.eventbus.Subscribe
import com.rentetia.account.model.bean.BindAccountEvent as TokenResultEvent
import unnamed.UserSession
import org.greenrobot.eventbus.ThreadMode

class LoginPresenter(
        val rootView: LoginContract.View
)
    : LoginContract.Presenter {

    /**
     * Each request method creates this if it is missing, and onDestroy sets it to null, so a
     * request made after destroy builds a fresh repository.
     */
    private var loginModel: LoginRepository? = null
    /**
     * onMessageEvent fills these two fields: register events go here and all others go to
     * pendingAccountEvent, and only the latest of each is kept.
     */
    private var registerAccountEvent: RegisterAccountEvent?= null
    private var pendingAccountEvent: RegisterAccountEvent?= null
    private var progressHelper: LoadingDialog? = null
    /**
     * The four preference wrappers stay null until onIntent, and every access uses ?., so reads
     * and writes made before onIntent do nothing.
     */
    private var accountNamePref: SharePreferenceUtils<String>? = null
    private var loginTypePref: SharePreferenceUtils<Int>? = null
    private var areaCodePref: SharePreferenceUtils<String>? = null
    private var softInputHeightPref: SharePreferenceUtils<Int>? = null
    /**
     * Set when another view posts a login event, then cleared and acted on in onResume.
     */
    private var loginEventPending = false

    private var loginOpenMode: LoginOpenModeEnum = LoginOpenModeEnum.LAUNCH
    private var oldAccountId = ""
    /**
     * Default area code, replaced in start by a stored code or by setAreaCode, and prepended to
     * phone numbers before they are sent.
     */
    private var areaCode = AreaCodeBean("中国", "86", "Z")


    /**
     * Creates the LoadingDialog from the view context on first access and reuses it after that.
     */
    private val progressDialog: LoadingDialog?
        get() {
            if (null == progressHelper) {
                progressHelper = LoadingDialog(rootView.viewContext!!)
            }
            return progressHelper
        }

    /**
     * For phone login the only account check is that the number is not empty; other types go
     * through validateAccount. The first failing check shows its message and returns before any
     * loading or request.
     */
    override fun loginWithPassword(
        accountName: String,
        password: String,
        loginType: LoginType
    ) {
        // An empty string means the account passed; any other text is the error to show.
        val accountVerify = if (loginType == LoginType.LOGIN_PHONE) {
            if (TextUtils.isEmpty(accountName)) rootView.viewContext!!.getString(R.string.m_account_login_phone_hint_text) else ""
        } else {
            AccountTextFormatter.validateAccount(
                accountName,
                rootView.viewContext!!.getString(R.string.m_account_enter_aild_email)
            )
        }
        if (!accountVerify.isNullOrEmpty()) {
            rootView.showError(0, accountVerify)
            return
        }

        val passwordVerify = AccountTextFormatter.validatePassword(
            password,
            rootView.viewContext!!.getString(R.string.m_account_pws_input_hint_text_tip)
        )
        if (!passwordVerify.isNullOrEmpty()) {
            rootView.showError(0, passwordVerify)
            return
        }
        if (null == loginModel) {
            loginModel = LoginRepository()
        }
        val loginChannel: Int
        val account: String
        // Phone logins send the area code joined to the number, so with code "86" and input
        // "12345" the account is "8612345" on channel 8.
        if (loginType == LoginType.LOGIN_PHONE) {
            loginChannel = 8
            account = areaCode.code + accountName
        } else {
            loginChannel = 7
            account = accountName
        }
        rootView.showLoading()
        val map = HashMap<String, String>()
        map["login_channel"] = loginChannel.toString()
        // The event is sent before the request goes out, whatever the outcome.
        AccountSession.instance.trackEvent(rootView.viewContext!!, "loginpage_success", map)
        // The third argument is 1 for phone login and 2 for every other type.
        loginModel?.login(account,
                password,
                if (loginType != LoginType.LOGIN_PHONE) 2 else 1,
                object : ResultCallback<LoginTokenInfoBean> {
                    override fun onSuccess(bean: LoginTokenInfoBean?) {
                        // The login is tracked only when the bean is present and no phone binding
                        // is pending.
                        if (null != bean && !bean.isNeedBindPhone) {
                            LoginTracker.instance.trackLogin(loginType)
                        }
                        // Type 1 makes applyLoginResult store the current area code with the
                        // account name.
                        applyLoginResult(accountName, 1, bean, loginType)
                    }

                    override fun onError(code: Int, msg: String?, exception: Throwable?) {
                        // 返回错误的时候
                        rootView.showError(code, msg ?: "")
                    }
                })
    }

    override fun loginWithCode(accountName: String, code: String) {
        // With area code "86", a number longer than 11 characters is rejected before loading
        // starts; other area codes skip this length check.
        if (TextUtils.equals(areaCode.code, "86") && accountName.length > 11) {
            rootView.showErrorRes(R.string.m_account_chiness_phone_valid_text)
            return
        }
        rootView.showLoading()
        if (null == loginModel) {
            loginModel = LoginRepository()
        }
        val map = HashMap<String, String>()
        map["login_channel"] = "9"
        AccountSession.instance.trackEvent(rootView.viewContext!!, "loginpage_success", map)

        // The area code is both joined to the number, e.g. "86" and "12345" give "8612345", and
        // sent on its own.
        val quickAccount = areaCode.code + accountName
        val verifyCode = code
        loginModel?.quickLogin(
                quickAccount, code, areaCode.code,
                object : ResultCallback<LoginTokenInfoBean> {
                    override fun onSuccess(bean: LoginTokenInfoBean?) {
                        // 快捷登录成功
                        LoginTracker.instance.trackLogin(accountName)
                        // For a new registration the dialog is dismissed and a new user is tracked
                        // before the result is applied.
                        if (bean != null && bean.isNewRegistration) {
                            // 新增用户
                            progressDialog?.dismiss()
                            AccountSession.instance.trackNewUser(rootView.viewContext!!)
                        }
                        applyLoginResult(accountName, 1, bean, LoginType.LOGIN_QUICK)
                    }

                    override fun onError(code: Int, msg: String?, exception: Throwable?) {
                        // 返回错误的时候
                        val accountId = AccountSession.instance.accountId
                        val map3 = HashMap<String, String>()
                        map3["account"] = quickAccount
                        map3["verifyCode"] = verifyCode
                        // The failure report uses channel 9 and includes the account and code that
                        // were tried.
                        RegisterTracker.instance.reportFailure(accountId, code, msg, 9, map3)
                        progressDialog?.hide()

                        rootView.showError(code, msg ?: "")
                    }
                }
        )
    }

    override fun getLoginOpenMode(): LoginOpenModeEnum {
        return loginOpenMode
    }

    override fun onIntent(intent: Intent) {
        // A missing extra falls back to LAUNCH.
        loginOpenMode = (intent.getSerializableExtra("login_mode") as LoginOpenModeEnum?) ?: LoginOpenModeEnum.LAUNCH
        oldAccountId = intent.getStringExtra("old_account_id") ?: ""
        accountNamePref = SharePreferenceUtils(rootView.viewContext!!, "login_user_account", "")
        loginTypePref = SharePreferenceUtils(rootView.viewContext!!, "login_type", 1)
        areaCodePref = SharePreferenceUtils(rootView.viewContext!!, "login_user_account_area_code", "")
        // Unlike the other wrappers, this one passes a fourth argument, "EmotionKeyboard".
        softInputHeightPref = SharePreferenceUtils(rootView.viewContext!!, "soft_input_height", 0, "EmotionKeyboard")
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Outside NORMAL mode the answer is always true. In NORMAL mode an old id "" gives false, old
     * "a" with current "a" gives false, and old "a" with current "b" or none gives true.
     */
    override fun isOldAccountMatched(): Boolean {
        // NORMAL 模式下，仅当旧账号非空且与当前登录账号不同时返回 true
        if (getLoginOpenMode() === LoginOpenModeEnum.NORMAL) {
            val userId = UserSession.loginInfo?.userId

            return !TextUtils.equals(userId, oldAccountId) && !oldAccountId.isEmpty()
        }
        return true
    }

    override fun start() {
        val account = accountNamePref?.value
        if (!TextUtils.isEmpty(account)) {
            // The stored int is compared with each LoginType's i; a value matching none, such as
            // the 0 written when loginType is null, leaves the view's type unchanged.
            when(loginTypePref?.value) {
                LoginType.LOGIN_QUICK.i -> rootView.switchLoginType(LoginType.LOGIN_QUICK)
                LoginType.LOGIN_PHONE.i -> rootView.switchLoginType(LoginType.LOGIN_PHONE)
                LoginType.LOGIN_EMAIL.i -> rootView.switchLoginType(LoginType.LOGIN_EMAIL)
            }
        } else {
            // null tells the view that no saved account exists.
            rootView.switchLoginType(null)
        }

        val code = areaCodePref?.value
        if (!code.isNullOrEmpty()) {
            // A stored code replaces the default and carries an empty name.
            areaCode = AreaCodeBean("", code)
        }
        rootView.setAreaCodeText(areaCode.code)

        if (!account.isNullOrEmpty()) {
            rootView.setAccountName(account)
        }
        // 0 is the preference default, so it means setSoftInputHeight has never stored a height.
        if (softInputHeightPref?.value == 0) {
            // 没有测量过
            rootView.showGuide()
        }
    }

    override fun setSoftInputHeight(height: Int) {
        softInputHeightPref?.value = height
    }

    override fun getPendingAccountName(): String? {
        return pendingAccountEvent?.account
    }

    override fun getRegisterAccountName(): String? {
        return registerAccountEvent?.account
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RegisterAccountEvent) {
        if (event.isRegister) {
            registerAccountEvent = event
        } else {
            pendingAccountEvent = event
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        if (event.eventType == LoginEvent.LOGIN) {
            val params = event.params
            // Only Int params that differ from this view's hash code set the flag, so events
            // carrying this view's own hash code are ignored.
            if (null != params && params is Int && params != rootView.hashCode()) {
                loginEventPending = true
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // The refresh waits until the screen resumes and runs once for each flag set.
        if (loginEventPending) {
            loginEventPending = false
            rootView.refreshLoginState(false)
        }
    }

    override fun onEventReceived(eventData: Any?) {
        // Forwarded only when the event carries a token or a message code.
        if (eventData is TokenResultEvent && (eventData.token != null || eventData.msgCode != null)) {
            loginWithThirdParty(eventData.type, eventData.token, eventData.msgCode)
        }
    }

    override fun saveAccountName(accountName: String?) {
        // A null name is stored as "", and the user info is then refreshed with sync requested.
        accountNamePref?.value = accountName ?: ""
        refreshUserInfo(true)
    }

    override fun currentAreaCode(): String {
        return areaCode.code
    }

    private fun loginWithThirdParty(type: Int, token: String?, msgCode: String?) {
        // Unknown types are tracked as channel 0.
        val loginChannel = when(type) {
            ThirtyLoginType.WX.v -> 1
            ThirtyLoginType.QQ.v -> 2
            ThirtyLoginType.FACEBOOK.v -> 4
            ThirtyLoginType.TWITTER.v -> 5
            ThirtyLoginType.GOOGLE.v -> 10
            else -> 0
        }
        val map = HashMap<String, String>()
        map["login_channel"] = loginChannel.toString()
        AccountSession.instance.trackEvent(rootView.viewContext!!, "loginpage_success", map)
        rootView.showLoading()
        if (null == loginModel) {
            loginModel = LoginRepository()
        }
        loginModel?.thirdPartyLogin(token, msgCode, type, object : ResultCallback<LoginTokenInfoBean> {
            override fun onSuccess(bean: LoginTokenInfoBean?) {
                if (bean != null && !bean.isNeedBindPhone) {
                    LoginTracker.instance.trackLogin(type)
                }
                // Third-party types pass 1, so the area code is stored; other types pass their own
                // value. No loginType is given, so the saved account becomes "", showBindPage gets
                // true, and the stored login type becomes 0.
                applyLoginResult("", if (LoginTypeChecker.isThirdParty(type)) 1 else type, bean)
            }

            override fun onError(code: Int, msg: String?, exception: Throwable?) {
                rootView.showError(code, msg ?: "")
            }
        })
    }

    override fun cancelRequest() {
        loginModel?.release()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The repository is released first, then the bus is unregistered, then the repository is
        // dropped.
        cancelRequest()
        EventBus.getDefault().unregister(this)
        loginModel = null
    }

    override fun setAreaCode(areaCode: AreaCodeBean) {
        this.areaCode = areaCode
        rootView.setAreaCodeText(this.areaCode.code)
    }

    /**
     * Nothing is saved unless login info already exists; unionId becomes the saved account name
     * only when no name is stored.
     */
    override fun onLoginSuccess(token: String, userId: String, unionId: String?) {
        LoginTracker.instance.trackTokenLogin()
        // 保存当前登录信息到本地
        val bean = UserSession.loginInfo
        if (null != bean) {
            bean.token = token
            bean.userId = userId
            UserSession.saveLoginInfo(bean)
            if (unionId != null && accountNamePref?.value.isNullOrEmpty()) {
                accountNamePref?.value = unionId
            }
            // 刷新用户信息
            refreshUserInfo(true)
        }
    }

    /**
     * The stored login object is kept with an empty token and user id, not removed.
     */
    override fun logout() {
        LoginTracker.instance.resetTracking()
        val bean = UserSession.loginInfo
        if (null != bean) {
            bean.token = ""
            bean.userId = ""
            UserSession.saveLoginInfo(bean)
        }
    }

    /**
     * A null bean shows an empty error. Otherwise the account name, and for type 1 the area code,
     * are saved first. If a phone must be bound, the session is saved with false and the view
     * shows binding pages without a user refresh. If not, the full session is saved and the user
     * info is refreshed.
     */
    private fun applyLoginResult(accountName: String, type: Int, bean: LoginTokenInfoBean?, loginType: LoginType? = null) {
        Logger.debug(bean?.toString())
        if (null != bean) {
            accountNamePref?.value = accountName
            if (type == 1) {
                areaCodePref?.value = areaCode.code
            }
            if (bean.isNeedBindPhone) {
                UserSession.saveLoginInfo(bean, false)
                rootView.showBindPhone()
                // The second argument is true only when the call came without a loginType, which
                // is the third-party path.
                rootView.showBindPage(type, loginType == null)
            } else {
                UserSession.saveLoginInfo(bean)
                if (loginType === LoginType.LOGIN_QUICK) {
                    rootView.onQuickLoginSuccess()
                }
                // A null loginType stores 0, which start matches to no type.
                loginTypePref?.value = loginType?.i ?: 0
                refreshUserInfo(false)
            }
        } else {
            rootView.showError(0, "")
        }
    }

    /**
     * 获取全部用户信息
     */
    private fun refreshUserInfo(isNeedSyncUser: Boolean) {
        val currentUserInfoBean = UserSession.loginInfo
        if (null != currentUserInfoBean) {
            SessionRefresher.instance.refresh()
            // A user id that is not numeric is sent as 0.
            fetchAdminInfo(currentUserInfoBean.userId.toLongOrNull() ?: 0, isNeedSyncUser)
        }
    }

    /**
     * 获取管理员信息
     */
    private fun fetchAdminInfo(userId: Long, isNeedSyncUser: Boolean) {
        // Loading is shown again, and the repository is recreated if onDestroy cleared it.
        rootView.showLoading()
        if (null == loginModel) {
            loginModel = LoginRepository()
        }
        loginModel?.fetchAdmin(userId, object : ResultCallback<AdminInfoBean> {
            override fun onSuccess(bean: AdminInfoBean?) {
                if (null != bean) {
                    // 保存最新的用户信息
                    if (null == UserSession.adminInfo) {
                        UserSession.saveAdminInfo(bean)
                    } else {
                        val adminInfo = UserSession.adminInfo
                        adminInfo?.updateUserInfo(bean)
                    }
                    // 刷新UI界面的信息
                    UserSession.notifyUserChanged()
                }
                // Called even when the bean is null, so the view always hears that the fetch
                // finished.
                rootView.onAdminInfoLoaded(isNeedSyncUser)
            }

            override fun onError(code: Int, msg: String?, exception: Throwable?) {
                // 返回错误的时候
                UserSession.saveLoginInfo(null)
                rootView.showError(code, msg ?: "")
            }
        })
    }


}
