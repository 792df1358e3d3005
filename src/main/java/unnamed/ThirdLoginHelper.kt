package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.account.model.bean.BindAccountEvent
import com.rentetia.libthirty.R
import com.rentetia.libthirty.bean.EasyLoginBean
import com.rentetia.libthirty.bean.ThirtyLoginType
import com.rentetia.moduleaccount.module.login.model.LoginFailModel
import com.rentetia.moduleaccount.module.login.model.LoginSuccModel
import com.rentetia.ui.R as UiR

/**
 * The quick-login sheet's logic (EasyLoginHalfActivity): the platforms it offers, a third-party
 * sign-in through the platform's SDK, and the account login with what the SDK answered. Nobody is
 * signed in until the platform answers and the server accepts its token or code.
 * Loading states: 0 hide, 1 show.
 */
class ThirdLoginHelper : ViewModel() {

    private val loading = MutableLiveData<Int?>()
    private val toast = MutableLiveData<ToastEvent>()
    private val loginFail = MutableLiveData<LoginFailModel>()
    private val loginSuccess = MutableLiveData<LoginSuccModel>()
    private val bindEmail = MutableLiveData<Triple<Int, Int?, Int>>()
    private val repository = LoginRepository()
    private var arguments = Bundle()
    private var lotteryChannel = ""
    private var authClient: AuthClient? = null
    private var authActivity: Activity? = null

    fun loadingState(): LiveData<Int?> = loading

    fun toastEvent(): LiveData<ToastEvent> = toast

    fun loginFailEvent(): LiveData<LoginFailModel> = loginFail

    fun loginSuccessEvent(): LiveData<LoginSuccModel> = loginSuccess

    /** (login type, open id, union id) of a third-party login that must bind an email first. */
    fun bindEmailEvent(): LiveData<Triple<Int, Int?, Int>> = bindEmail

    /** The extras the sheet was opened with. */
    fun initArguments(bundle: Bundle) {
        arguments = bundle
    }

    fun init(lotteryChannel: String, activity: Activity) {
        this.lotteryChannel = lotteryChannel
        obtainAuthClient(activity)
    }

    fun loginSource(): String? = arguments.getString("loginSource")

    /** Whether the app's home opens after the login, as the caller asked. */
    fun needJumpHome(): Boolean = arguments.getBoolean("jumpHome", false)

    /** The analytics source and page handed on to the register page. */
    fun registerExtra(): Pair<String, String> =
        Pair(arguments.getString("sensorSource") ?: "creality_model", arguments.getString("sensorPage") ?: "")

    fun obtainAuthClient(activity: Activity): AuthClient? =
        authClient?.takeIf { authActivity === activity } ?: AuthClient(activity).also {
            authClient?.release()
            authClient = it
            authActivity = activity
        }

    fun currentAuthClient(): AuthClient? = authClient

    /** The email bind page logged the account in: keep its token. */
    fun loginWithToken(token: String, userId: String, email: String?, isNewUser: Boolean) {
        val bean = UserSession.getLoginToken() ?: LoginTokenInfoBean()
        bean.token = token
        bean.userId = userId
        bean.newUser = isNewUser
        UserSession.saveUser(bean)
        loading.value = 0
        loginSuccess.value = LoginSuccModel(isNewUser)
    }

    /** The email bind page closed without a login: the third-party token that waited for it is dropped. */
    fun onBindEmailCanceled() {
        loading.value = 0
        UserSession.getLoginToken()?.takeIf { it.token.isEmpty() }?.let { UserSession.saveUser(null) }
    }

    /** The register page opened from the sheet registered and logged the account in. */
    fun loginAfterRegister(email: String?) {
        loginSuccess.value = LoginSuccModel(true)
    }

    private fun loginWithThirdParty(event: BindAccountEvent) {
        loading.value = 1
        repository.thirdPartyLogin(event.token, event.msgCode, event.type, object : ResultCallback2<LoginTokenInfoBean> {
            override fun onSuccess(result: LoginTokenInfoBean?) {
                if (result == null) {
                    onError(0, "", null)
                    return
                }
                result.type = event.type
                if (result.isNeedBindPhone) {
                    // Kept unsaved until the bind page confirms the account.
                    UserSession.saveUser(result, false)
                    bindEmail.value = Triple(event.type, null, 0)
                } else {
                    UserSession.saveUser(result)
                    loading.value = 0
                    loginSuccess.value = LoginSuccModel(result.newUser)
                }
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                loading.value = 0
                loginFail.value = LoginFailModel(code, errorInfo ?: "")
            }
        })
    }

    companion object {
        /** The login page's SDK sign-in ([LoginDataSource] keeps it and logs in with its answer). */
        fun getLoginHandler(source: LoginDataSource, activity: Activity): ThirdLoginManager = source.getLoginHandler(activity)
    }

    override fun onCleared() {
        authClient?.release()
        repository.release()
    }

    /** The platforms of the sheet and their SDK sign-in. */
    inner class AuthClient(activity: Activity) {
        private val manager = ThirdLoginManager(activity, object : ThirtyLoginCallback {
            override fun onStart() {
                loading.value = 1
            }

            override fun onResult(info: Any?) {
                if (info is BindAccountEvent) loginWithThirdParty(info) else loading.value = 0
            }

            override fun onCancel() {
                loading.value = 0
                toast.value = ToastEvent(R.string.l_thirty_login_fail)
            }
        })

        /** The full-width buttons. */
        fun mainLoginList(): List<EasyLoginBean> = if (AppConfig.isDomestic) {
            listOf(
                EasyLoginBean(ThirtyLoginType.WX, R.string.l_thirty_wx, R.mipmap.l_thirty_ic_wx_2, UiR.color.white, UiR.color.c00C651, 0),
                EasyLoginBean(ThirtyLoginType.EMAIL, R.string.l_thirty_login_third_email, 0, UiR.color.c333333, UiR.color.white, UiR.color.c_bbbbbb)
            )
        } else {
            listOf(
                EasyLoginBean(ThirtyLoginType.GOOGLE, R.string.l_thirty_login_third_google, R.mipmap.l_thirty_login_google, UiR.color.c333333, UiR.color.white, UiR.color.c_bbbbbb),
                EasyLoginBean(ThirtyLoginType.FACEBOOK, R.string.l_thirty_login_third_facebook, R.mipmap.l_thirty_login_facebook, UiR.color.c333333, UiR.color.white, UiR.color.c_bbbbbb),
                EasyLoginBean(ThirtyLoginType.EMAIL, R.string.l_thirty_login_third_email, 0, UiR.color.c333333, UiR.color.white, UiR.color.c_bbbbbb)
            )
        }

        /** The small icons under the buttons. */
        fun iconLoginList(): List<EasyLoginBean> = if (AppConfig.isDomestic) {
            listOf(EasyLoginBean(ThirtyLoginType.QQ, R.string.l_thirty_qq, R.mipmap.l_thirty_ic_qq_2, UiR.color.c333333, UiR.color.white, 0))
        } else {
            listOf(EasyLoginBean(ThirtyLoginType.TWITTER, 0, R.mipmap.l_thirty_login_twitter, UiR.color.c333333, UiR.color.white, 0))
        }

        fun login(type: Int) {
            manager.authorize(type)
        }

        /** True when the result was the SDK's. */
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            return manager.onActivityResult(requestCode, resultCode, data)
        }

        fun release() {
            manager.release()
        }
    }
}
