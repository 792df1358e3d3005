package unnamed

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.account.model.BindEmailFrom
import com.rentetia.account.model.LoginTokenInfoBean

/**
 * Binding an email to the logged-in account (BindEmailOverseasActivity): a code is mailed to the
 * address (verify type 3, as the other bind pages send it), then the address is bound with that
 * code and, except when binding for a withdrawal, the password typed with it. After a code is sent
 * the get-code button counts 59 seconds down. A bound address is kept in the account's info.
 */
class BindEmailViewModel : ViewModel() {

    private val repository = AccountRepository()
    private val login = LoginRepository()
    private val bindResult = MutableLiveData<LoadResult<Pair<String, LoginTokenInfoBean>>>()
    private val sendCodeResult = MutableLiveData<LoadResult<Boolean>>()

    /** Messages for the page to toast besides the two results; none is posted yet. */
    private val toastEvent = MutableLiveData<ToastEvent>()

    /** first: whether the get-code button may be tapped; second: the seconds left, "(42s)", or "" once done. */
    private val countdownState = MutableLiveData<Pair<Boolean, String>>()
    private var countDownTimer: CountDownTimer? = null
    private var counting = false

    fun bindResult(): LiveData<LoadResult<Pair<String, LoginTokenInfoBean>>> = bindResult

    fun sendCodeResult(): LiveData<LoadResult<Boolean>> = sendCodeResult

    fun toastEvent(): LiveData<ToastEvent> = toastEvent

    fun countdownState(): LiveData<Pair<Boolean, String>> = countdownState

    fun isCountingDown(): Boolean = counting

    /** Mails a code to [email]; the countdown starts once it is sent. */
    fun sendValidateCode(context: Context, email: String, from: BindEmailFrom) {
        sendCodeResult.value = LoadResult.Loading
        repository.sendCode(email, 3, 0, object : ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) {
                sendCodeResult.value = LoadResult.Success(true)
                startCountDown()
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                sendCodeResult.value = LoadResult.Error(code, errorInfo, throwable)
            }
        })
    }

    /**
     * Binds [email] with the mailed [code]; [password], when given, is sent with it as the
     * account's password. The result carries the email and the account's token.
     */
    fun bindEmail(context: Context, email: String, code: String, password: String?) {
        bindResult.value = LoadResult.Loading
        login.request(
            login.service.bindCxsw(
                login.body("account" to email, "phoneAreaCode" to "", "verifyCode" to code, "type" to 2, "password" to password)
            ),
            object : ResultCallback2<LoginTokenInfoBean> {
                override fun onSuccess(result: LoginTokenInfoBean?) {
                    // The bound address goes into the account's info, as the other bind pages keep it.
                    AccountManager.UserSession.getAdminInfo()?.base?.email = email
                    AccountManager.UserSession.saveAdminInfo()
                    bindResult.value = LoadResult.Success(result?.let { Pair(email, it) })
                }

                override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                    bindResult.value = LoadResult.Error(code, errorInfo, throwable)
                }
            }
        ) { it }
    }

    private fun startCountDown() {
        countDownTimer?.cancel()
        counting = true
        countDownTimer = object : CountDownTimer(59 * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                countdownState.value = Pair(false, "(${millisUntilFinished / 1000}s)")
            }

            override fun onFinish() {
                counting = false
                countdownState.value = Pair(true, "")
            }
        }
        countDownTimer?.start()
    }

    override fun onCleared() {
        countDownTimer?.cancel()
        repository.release()
        login.release()
    }
}
