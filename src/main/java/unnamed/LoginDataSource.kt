package unnamed

import android.app.Activity
import android.content.Intent
import java.lang.ref.WeakReference
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.account.model.AdminInfoBean
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.account.model.bean.BindAccountEvent
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.libthirty.R
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduleaccount.R as AccountR
import com.rentetia.moduleaccount.events.RegisterAccountEvent
import com.rentetia.moduleaccount.module.login.LoginBaseView.LoginType
import com.rentetia.moduleaccount.module.login.model.LoginFailModel
import com.rentetia.moduleaccount.module.login.model.LoginSuccModel

/**
 * The login page's state (LoginActivity and its login views): password, code and third-party logins
 * through LoginRepository, the account and area code typed, and where the page goes when done.
 * Loading states: 0 hide, 1 show (cancellable), 2 show.
 */
class LoginDataSource : ViewModel() {

    val loadingState = MutableLiveData<Int>()
    val toastMessage = MutableLiveData<ToastEvent>()
    val accountInfo = MutableLiveData<String?>()
    val refreshPage = MutableLiveData<Boolean>()
    val loginFail = MutableLiveData<LoginFailModel>()
    val loginSuccess = MutableLiveData<LoginSuccModel>()
    val areaCode = MutableLiveData<AreaCodeBean?>()
    val loginStart = MutableLiveData<Boolean>()
    /** (login status code, third-party type or null, request code) of a login that must bind an account first. */
    val bindPage = MutableLiveData<Triple<Int, Int?, Int>>()
    /** (area code, phone) a login code was sent to: the page to type it in. */
    val registerView = MutableLiveData<Pair<String, String>>()

    var openMode: LoginOpenModeEnum = LoginOpenModeEnum.LAUNCH
        private set
    /** Opened straight (not from another page): closing it closes the other login pages too. */
    var isDirectLogin = false
        private set
    /** The opener named a route to go to after the login. */
    var isRouteBack = false
        private set
    var loginSource: String? = null
        private set
    var lotteryChannel = ""
        private set

    private val repository = LoginRepository()
    private var loginHandler: ThirdLoginManager? = null
    private var handlerActivity: WeakReference<Activity>? = null
    private var accountPref: SharePreferenceUtils<String>? = null
    private var loginTypePref: SharePreferenceUtils<Int>? = null
    private var lastAccount: String? = null
    private var countryArea = AreaCodeBean("中国", "86", "Z")
    private var trackPair = Pair("creality_model", "")

    fun initLogin(lotteryChannel: String, userName: String, userInfo: SharePreferenceUtils<String>, loginTypeSF: SharePreferenceUtils<Int>) {
        this.lotteryChannel = lotteryChannel
        lastAccount = userName
        accountPref = userInfo
        loginTypePref = loginTypeSF
    }

    fun parseIntent(intent: Intent) {
        openMode = (intent.getSerializableExtra("login_mode") as? LoginOpenModeEnum) ?: LoginOpenModeEnum.LAUNCH
        isDirectLogin = intent.getBooleanExtra("directLogin", false)
        isRouteBack = !intent.getStringExtra("routePath").isNullOrEmpty()
        loginSource = intent.getStringExtra("loginSource")
        trackPair = Pair(intent.getStringExtra("sensorSource") ?: "creality_model", intent.getStringExtra("sensorPage") ?: "")
    }

    fun resetState() {
        loadingState.value = 0
        if (!lastAccount.isNullOrEmpty()) accountInfo.value = lastAccount
    }

    fun getCountryArea(): AreaCodeBean = countryArea

    fun setCountryArea(code: AreaCodeBean) {
        countryArea = code
        areaCode.value = code
    }

    fun getTrackPair(): Pair<String, String> = trackPair

    fun getLastLoginAccount(): String? = lastAccount

    /** The register or reset-password page sent a code to [RegisterAccountEvent.account]: it fills the account field. */
    fun registerAccount(event: RegisterAccountEvent) {
        accountInfo.value = event.account
    }

    fun loginAccount(event: RegisterAccountEvent) {
        accountInfo.value = event.account
    }

    fun cancelLogin() {
        repository.release()
        loadingState.value = 0
    }

    /** Phone (with the current area code) or email with a password; what is not filled in right is told, not sent. */
    fun loginByPassword(account: String, password: String, type: LoginType) {
        val isPhone = type == LoginType.LOGIN_PHONE
        val app = Utils.getApp()
        val accountError = if (isPhone) {
            if (account.isEmpty()) app.getString(AccountR.string.m_account_login_phone_hint_text) else ""
        } else {
            AccountTextFormatter.validateAccount(account, app.getString(AccountR.string.m_account_enter_aild_email))
        }
        val error = accountError.takeUnless { it.isNullOrEmpty() }
            ?: AccountTextFormatter.validatePassword(password, app.getString(AccountR.string.m_account_pws_input_hint_text_tip))
        if (!error.isNullOrEmpty()) {
            loginFail.value = LoginFailModel(0, error)
            return
        }
        loginStart.value = true
        loadingState.value = 1
        repository.login(if (isPhone) countryArea.code + account else account, password, if (isPhone) 1 else 2, loginCallback(account, type))
    }

    /** Sends a login code to [phone]; when it is sent, the page to type the code opens. */
    fun sendLoginCode(areaCode: String, phone: String) {
        if (phone.isEmpty()) {
            loginFail.value = LoginFailModel(0, Utils.getApp().getString(AccountR.string.m_account_login_phone_hint_text))
            return
        }
        loadingState.value = 2
        repository.sendVerifyCode(areaCode + phone, 6, 1, object : ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) {
                loadingState.value = 0
                registerView.value = Pair(areaCode, phone)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                loginFail.value = LoginFailModel(code, msg ?: "")
            }
        })
    }

    fun loginByCode(areaCode: String, phone: String, code: String) {
        loginStart.value = true
        loadingState.value = 1
        repository.quickLogin(areaCode + phone, code, areaCode, loginCallback(phone, LoginType.LOGIN_QUICK))
    }

    /** The SDK sign-in of the login page, answering through [thirdPartyLogin]. */
    fun getLoginHandler(activity: Activity): ThirdLoginManager =
        loginHandler?.takeIf { handlerActivity?.get() === activity } ?: ThirdLoginManager(activity, object : ThirtyLoginCallback {
            override fun onStart() {
                loadingState.value = 1
            }

            override fun onResult(info: Any?) {
                if (info is BindAccountEvent) thirdPartyLogin(info) else loadingState.value = 0
            }

            override fun onCancel() {
                loadingState.value = 0
                toastMessage.value = ToastEvent(R.string.l_thirty_login_fail)
            }
        }).also {
            loginHandler?.release()
            loginHandler = it
            handlerActivity = WeakReference(activity)
        }

    fun getCurrentLoginHandler(): ThirdLoginManager? = loginHandler

    private fun thirdPartyLogin(event: BindAccountEvent) {
        loginStart.value = true
        repository.thirdPartyLogin(event.token, event.msgCode, event.type, object : ResultCallback2<LoginTokenInfoBean> {
            override fun onSuccess(result: LoginTokenInfoBean?) {
                result?.type = event.type
                applyLogin(result, "", null, event.type)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                loginFail.value = LoginFailModel(code, msg ?: "")
            }
        })
    }

    private fun loginCallback(account: String, type: LoginType) = object : ResultCallback2<LoginTokenInfoBean> {
        override fun onSuccess(result: LoginTokenInfoBean?) {
            applyLogin(result, account, type, null)
        }

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            loginFail.value = LoginFailModel(code, msg ?: "")
        }
    }

    /**
     * Saves the token and loads the account's info before the page closes (as LoginPresenter.fetchAdminInfo does);
     * a token that must bind an account first is kept unsaved until the bind page confirms it.
     */
    fun applyLogin(bean: LoginTokenInfoBean?, account: String, type: LoginType?, thirdType: Int?) {
        if (bean == null) {
            loginFail.value = LoginFailModel(0, "")
            return
        }
        accountPref?.value = account
        if (bean.isNeedBindPhone) {
            UserSession.saveLoginInfo(bean, false)
            LoginManager.setPendingToken(true)
            loadingState.value = 0
            bindPage.value = Triple(0, thirdType, 0)
            return
        }
        UserSession.saveLoginInfo(bean)
        loginTypePref?.value = type?.i ?: 0
        LoginTracker.instance.trackLogin(type ?: thirdType)
        SessionRefresher.instance.refresh()
        repository.fetchAdmin(bean.userId.toLongOrNull() ?: 0, object : ResultCallback2<AdminInfoBean> {
            override fun onSuccess(result: AdminInfoBean?) {
                if (result != null) {
                    UserSession.adminInfo?.updateUserInfo(result) ?: UserSession.saveAdminInfo(result)
                    UserSession.notifyUserChanged()
                }
                // The user info the home page and uploads read (its OSS endpoint) is loaded too; a failed load still reports the login.
                UserInfoHelper.refreshUserInfo(object : ResultCallback2<Boolean> {
                    override fun onSuccess(result: Boolean?) = reportLogin(bean)

                    override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) = reportLogin(bean)
                }, bean.userId, com.rentetia.libuser.helper.RequestState.FORCE)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                UserSession.saveLoginInfo(null)
                loginFail.value = LoginFailModel(code, msg ?: "")
            }
        })
    }

    private fun reportLogin(bean: LoginTokenInfoBean) {
        loadingState.value = 0
        loginSuccess.value = LoginSuccModel(bean.isNewRegistration)
    }

    override fun onCleared() {
        loginHandler?.release()
        repository.release()
    }
}
