/*
 * Drives the register and reset-password page. It checks the typed account and password, asks
 * LoginRepository for verification codes, and then submits a registration or a password reset. It
 * also runs a countdown on the verify button. start() must run before the other calls, because it
 * creates the lateinit loginRepository and fills the view. The chosen areaCode is shared by
 * validation, submission and the stored preferences. The countdown is rebuilt on every onResume
 * from VerifyCountDownTimer's static state, and onDestroy cancels it and releases the repository.
 */
package com.rentetia.moduleaccount.module.account.register.mvpcontract

import android.text.TextUtils
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.baselibrary.model.bean.VerificationType
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.events.RegisterAccountEvent
import unnamed.AccountManager
import unnamed.AccountSession
import unnamed.AccountTextFormatter
import unnamed.LoadingDialog
import unnamed.LoginRepository
import unnamed.LoginStateCleaner
import unnamed.RegisterContract
import unnamed.RegisterTracker
import unnamed.ResultCallback2 as ResultCallback
import unnamed.VerifyCountDownTimer
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner

/**
 * Presenter of the register and reset-password pages.
 * pageType: 33 register, 34 reset password, 35 reset password with a fixed account.
 */
open class RegisterPresenter(val rootView:RegisterContract.View2, private val account:String?, private val presetAreaCode:String?, private val pageType:Int, private val editAccount:Boolean):RegisterContract.Presenter {

    /**
     * Default area code, used until start() applies a preset or setAreaCode replaces it.
     */
    private var areaCode = AreaCodeBean("中国", "86", "Z")
    private var countDownTimer: VerifyCountDownTimer? = null
    /**
     * Full countdown length of 60 s. It is also the duration passed to every
     * VerifyCountDownTimer.isCounting check, so changing it changes when a countdown counts as
     * running.
     */
    private val countdownMillis = 60000L
    /**
     * Empty until a successful registration stores the submitted account here. saveLoginToken and
     * clearLoginToken pass it back through onRegisterResult.
     */
    private var savedToken = ""
    private var loadingDialog: LoadingDialog? = null

    private lateinit var loginRepository: LoginRepository

    override val isRegisterMode: Boolean
    get() = pageType == 33

    /**
     * For a phone, only an empty input is rejected here; the length limit is checked in
     * submitRegister or sendPhoneCode. For an email, checkEmailFormat returns either the hint text
     * or an empty message. The password is checked only after the account passes.
     */
    override fun register(email: String, emailCode: String, pwsText: String, isPhone: Boolean) {
        var account = email
        val msg = if (isPhone) {
            // The area code is prefixed with no separator: "86" plus "13800000000" gives
            // "8613800000000", which is 13 characters.
            account = checkPhoneAccount(email)
            if (email.isEmpty()) getPhoneHintText() else ""
        } else {
            AccountTextFormatter.checkEmailFormat(
                email, getEmailHintText()
            )
        }
        if (!msg.isNullOrEmpty()) {
            rootView.showMessage(msg)
            return
        }
        val pswMsg =
            AccountTextFormatter.checkPasswordFormat(pwsText, rootView.getContext()?.resources?.getString(R.string.m_account_pws_input_hint_text_tip))
        if (!pswMsg.isNullOrEmpty()) {
            rootView.showMessage(pswMsg)
            return
        }
        if (isRegisterMode) {
            submitRegister(
                account,
                email,
                emailCode,
                pwsText,
                if (isPhone) areaCode.code else "",
                if (isPhone) 1 else 2
            )
        } else {
            sendPhoneCode(
                account,
                email,
                emailCode,
                pwsText,
                if (isPhone) areaCode.code else null)
        }
    }

    /**
     * Unlike register, a phone input longer than 15 characters is rejected before any request. The
     * length is counted on the raw input, without the area code.
     */
    override fun sendEmailCode(email:String, isPhone:Boolean) {
        var account = email
        val msg = if (isPhone) {
            account = checkPhoneAccount(email)
            if (email.isEmpty())
                getPhoneHintText()
            else if (email.length > 15)
                getPhoneLengthHintText()
            else
                ""
        } else {
            AccountTextFormatter.checkEmailFormat(
                account, getEmailHintText()
            )
        }
        if (!msg.isNullOrEmpty()) {
            rootView.showMessage(msg)
            return
        }
        rootView.setLoading(true)
        // The second argument is 0 when registering and 1 otherwise; the third is 1 for a phone
        // and 0 for an email.
        loginRepository.sendVerifyCode(
            account, if (isRegisterMode) 0 else 1, if(isPhone) 1 else 0,
            object : ResultCallback<Boolean> {
                override fun onSuccess(value: Boolean?) {
                    rootView.hideLoading()
                    // Posts the raw input in a RegisterAccountEvent and enables the countdown
                    // built by onResume.
                    timerStart(true, email)
                    rootView.showMessage(R.string.m_account_text_email_send_success)
                }

                override fun onError(code: Int, message: String?, reason: Throwable?) {
                    rootView.hideLoading()
                    // A blank server message falls back to the generic send-failure string.
                    rootView.showMessage(
                        message.takeUnless { TextUtils.isEmpty(it) }
                            ?: R.string.m_account_text_email_send_fail
                    )
                }
            })
    }

    override fun verifyEmail(email:String) {
        loginRepository.verifyEmail(email, null)
    }

    override fun start() {
        loginRepository = LoginRepository()
        onPageTitle()
        // A preset replaces the default with an empty country name, keeping only the code.
        if (!presetAreaCode.isNullOrEmpty()) {
            this.areaCode = AreaCodeBean("", presetAreaCode)
        }
        rootView.setAreaCodeText(this.areaCode)
        rootView.setAccount(account?:"", editAccount)
        rootView.setRegisterMode(isRegisterMode)
        initVerifyButton()
        rootView.setPasswordHint(getPasswordHintText())
    }

    override fun setAreaCode(areaCode: AreaCodeBean) {
        this.areaCode = areaCode
        rootView.setAreaCodeText(this.areaCode)
    }

    /**
     * Does nothing, and tells the view nothing, when no login info is stored.
     */
    override fun saveLoginToken(token: String, userId: String, areaCode: String?) {
        val userInfo = AccountManager.UserSession.getLoginInfo()
        userInfo?.run {
            this.token = token
            this.userId = userId
            AccountManager.UserSession.saveUser(userInfo)
            rootView.onRegisterResult(true, savedToken, areaCode)
        }
    }

    /**
     * Likewise silent when no login info exists; it reports a failed result with an empty area
     * code.
     */
    override fun clearLoginToken() {
        AccountManager.UserSession.getLoginInfo()?.let {
            it.token = ""
            it.userId = ""
            AccountManager.UserSession.saveUser(it)
            rootView.onRegisterResult(false, savedToken, "")
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Rebuilds the countdown each time the page resumes, so the timer outlives neither a pause
        // nor a recreation of the page.
        resumeCountDown()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Nulling the field makes any tick still delivered cancel its own timer; see onTick.
        countDownTimer?.cancel()
        countDownTimer = null
        loginRepository.release()
    }

    /**
     * Open so a subclass can build the phone account differently.
     */
    open fun checkPhoneAccount(email:String):String {
        return areaCode.code + email
    }

    private fun getPasswordHintText(): String? {
        return rootView.getContext()?.resources?.getString(R.string.m_account_pws_input_hint_text)
    }

    private fun getEmailHintText(): String? {
        return rootView.getContext()?.resources?.getString(R.string.m_account_enter_aild_email)
    }

    private fun getPhoneHintText():String? {
        return rootView.getContext()?.resources?.getString(R.string.m_account_login_phone_hint_text)
    }

    private fun getPhoneLengthHintText():String? {
        return rootView.getContext()?.resources?.getString(R.string.m_account_register_phone_length_limit)
    }

    private fun getVerificationType(): VerificationType {
        return if (isRegisterMode) VerificationType.REGISTER else VerificationType.FORGET
    }

    private fun submitRegister(account:String, email:String, code:String, pwd:String, areaCode:String, type:Int) {
        // The account already carries the area code, so 13 allows "86" plus 11 digits.
        if (areaCode == "86" && account.length > 13) {
            rootView.showMessage(R.string.m_account_chiness_phone_valid_text)
            return
        }
        AccountSession.ImageCacheCleaner.getInstance().showLoading(rootView.getContext()!!)
        rootView.setLoading(false)
        loginRepository.register(account, code, pwd, areaCode, type, object :
            ResultCallback<LoginTokenInfoBean> {
            override fun onSuccess(value: LoginTokenInfoBean?) {
                // A null body is routed to onError with code 0 and an empty message, so the
                // generic failure text is shown.
                value?.run {
                    LoginStateCleaner.clear()
                    countDownTimer?.reset()
                    getLoadingDialog()?.dismiss()
                    AccountSession.ImageCacheCleaner.getInstance().hideLoading(rootView.getContext()!!)
                    rootView.hideLoading()
                    savedToken = account
                    // An account that still needs a phone bound is saved with the extra false flag
                    // and sent to the bind step. The area code is not stored in that case.
                    if (isNeedBindPhone) {
                        this.type = type
                        AccountManager.UserSession.saveUser(this, false)
                        rootView.hideLoading()
                        rootView.showMessage(R.string.m_account_register_success_with_bind)
                        rootView.onBindPhoneSuccess()
                    } else {
                        if (areaCode.isNotEmpty()) {
                            SharePreferenceUtils(rootView.getContext()!!, "login_user_account_area_code", "").setValue(areaCode)
                        }
                        AccountManager.UserSession.saveUser(this)
                        rootView.onRegisterResult(true, email, areaCode)
                    }
                    // The login type is stored in both branches.
                    SharePreferenceUtils(rootView.getContext()!!, "login_type", 1).setValue(type)
                }?:run { onError(0, "", null) }
            }

            override fun onError(errorCode: Int, message: String?, reason: Throwable?) {
                getLoadingDialog()?.dismiss()
                val protocol = AccountSession.ImageCacheCleaner.getInstance()
                rootView.getContext()?.let { protocol.hideLoading(it) }
                val errorData = hashMapOf("account" to account, "verifyCode" to code)
                // Reported with category 7 for an email registration (type 2) and 8 for a phone
                // one.
                RegisterTracker.getInstance().reportError(protocol.getSessionId(), errorCode, message, if (type == 2) 7 else 8, errorData)
                rootView.hideLoading()
                rootView.showMessage(
                    message.takeIf { it.isNullOrEmpty().not() }
                        ?: R.string.m_account_tips_register_fail
                )
            }
        })
    }

    /**
     * Calls resetPassword, not a code request. On success the view gets the page type so it can
     * choose where to go next.
     */
    private fun sendPhoneCode(account:String, email:String, code: String, pwd:String, areaCode:String?) {
        // For an email, areaCode is null, so this length check is skipped.
        if (areaCode == "86" && account.length > 13) {
            rootView.showMessage(R.string.m_account_chiness_phone_valid_text)
            return
        }
        rootView.setLoading(false)
        loginRepository.resetPassword(account, code, pwd, object : ResultCallback<Boolean> {
            override fun onSuccess(value: Boolean?) {
                rootView.hideLoading()
                countDownTimer?.reset()
                if (!areaCode.isNullOrEmpty()) {
                    SharePreferenceUtils(rootView.getContext()!!, "login_user_account_area_code", "").setValue(areaCode)
                }
                // The page type tells the page where to go next (35, a fixed account: log in again).
                rootView.onPhoneCodeSent(email, pageType, areaCode)
            }

            override fun onError(code: Int, message: String?, reason: Throwable?) {
                rootView.hideLoading()
                // An empty server message is shown as an empty string, with no fallback text.
                rootView.showMessage(message.takeUnless { TextUtils.isEmpty(it) }
                    ?: "")
            }

        })
    }

    /**
     * Created once on first use and reused, so dismiss always targets the same dialog.
     */
    private fun getLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(rootView.getContext()!!)
        }
        return loadingDialog
    }

    private fun onPageTitle() {
        // Any other pageType leaves the title unset.
        when (pageType) {
            33 -> {
                rootView.setTitle(R.string.m_account_register_text)
            }

            34 -> {
                rootView.setTitle(R.string.m_account_reset_pws)
            }

            35 -> {
                rootView.setTitle(R.string.m_account_reset_pws)
                rootView.setAccountEditable(false)
            }
        }
    }

    override fun saveAccount(account: String) {
        rootView.getContext()?.let { SharePreferenceUtils(it, "login_user_account", "").setValue(account) }
    }

    override fun updateVerifyButton(isEnable: Boolean, text: String?) {
        setVerifyButtonState(isEnable, text)
    }

    override fun isCountingDownState(): Boolean {
        // Keyed on the verification type, so register and reset pages keep separate countdowns.
        return VerifyCountDownTimer.isCounting(countdownMillis, getVerificationType())
    }

    private fun initVerifyButton() {
        // The button starts enabled only when an account was passed into the constructor.
        val hasAccount = !TextUtils.isEmpty(account)
        setVerifyButtonState(hasAccount, if (hasAccount) rootView.getContext()?.resources?.getString(R.string.m_account_get_validate_code) else null)
    }

    fun setVerifyButtonState(isEnable: Boolean, text: String?) {
        // While a countdown runs, outside updates are ignored so they can't overwrite the timer's
        // remaining-seconds text.
        if (!VerifyCountDownTimer.isCounting(countdownMillis, getVerificationType())) {
            rootView.setVerifyButton(isEnable, text)
        }
    }

    /**
     * Replaces countDownTimer with a new timer that ticks every 1000 ms, tied to this page's
     * verification type.
     */
    private fun startCountDown(duration: Long) {
        val text = rootView.getContext()?.resources?.getString(R.string.m_account_reacquire)
        countDownTimer = object : VerifyCountDownTimer(duration, 1000L, getVerificationType()) {
            override fun onTick(millisUntilFinished: Long) {
                super.onTick(millisUntilFinished)
                // A tick arriving after onDestroy cleared the field stops the stale timer.
                if (countDownTimer == null) {
                    cancel()
                } else {
                    // For example, millisUntilFinished 42500 gives "(42s)" followed by the
                    // reacquire text.
                    val countdownText = "(" + (millisUntilFinished / 1000).toString() + "s)" + text
                    rootView.setVerifyButton(false, countdownText)
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Runs after super.onFinish, so the button is re-enabled with the reacquire text
                // once the counting state has ended.
                setVerifyButtonState(true, rootView.getContext()?.resources?.getString(R.string.m_account_reacquire))
                // a resumed, shortened countdown is followed by a full-length one
                if (duration != countdownMillis) {
                    startCountDown(countdownMillis)
                }
            }
        }
    }

    private fun timerStart(isEnable: Boolean, text: String? = "") {
        // An empty or null text posts no event; the call only toggles the timer.
        if (!TextUtils.isEmpty(text)) {
            EventBus.getDefault().post(RegisterAccountEvent(isRegisterMode, text!!))
        }
        countDownTimer?.setEnabled(isEnable)
    }

    private fun resumeCountDown() {
        if (VerifyCountDownTimer.isCounting(countdownMillis, getVerificationType())) {
            val remaining = VerifyCountDownTimer.remainingOf(getVerificationType())
            // Treats remainingOf as the moment counting began. If that was 20000 ms ago,
            // durationLeft is 20000 + 60000 − 60000 − … that is, 40000 ms.
            val durationLeft = remaining + countdownMillis - System.currentTimeMillis()
            startCountDown(durationLeft)
            // Disables the timer and posts no event, because the resumed countdown was already
            // announced.
            timerStart(false)
        } else {
            // With nothing running, a fresh full-length timer is prepared for the next code
            // request.
            startCountDown(countdownMillis)
        }
    }

}
