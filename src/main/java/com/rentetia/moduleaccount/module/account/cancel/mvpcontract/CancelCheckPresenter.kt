/*
 * Verification step before cancellation. It shows the masked phone number or email of the
 * signed-in account, sends a code there with a 60-second resend countdown, and submits the code
 * the user enters. The last send time lives in VerifyCodeCache, so start can resume a countdown
 * that is still running when the screen opens again. start must run before the other methods
 * because it creates the repository and the countdown. onDestroy cancels the countdown and
 * releases the repository.
 */
package com.rentetia.moduleaccount.module.account.cancel.mvpcontract

import android.text.TextUtils
import com.rentetia.account.model.AdminBaseInfoBean
import com.rentetia.moduleaccount.R
import unnamed.AccountManager
import unnamed.AccountTextFormatter
import unnamed.CancelCheckContract
import unnamed.CountDownHelper
import unnamed.LoginRepository
import unnamed.ResultCallback2 as ResultCallback
import unnamed.VerifyCodeCache
import androidx.lifecycle.LifecycleOwner
import kotlin.text.startsWith

/**
 * 注销-验证原本的账号
 */
class CancelCheckPresenter(val rootView: CancelCheckContract.View2) :
    CancelCheckContract.Presenter {
    private var countdownTimer: CountDownHelper? = null
    private lateinit var loginRepository: LoginRepository
    /**
     * Resend interval in seconds. isCountdownRunning multiplies it by 1000 to compare it with
     * millisecond timestamps.
     */
    private val intervalSeconds = 60L
    /**
     * account and bindType are filled by showAccountHint and read by sendEmailCode.
     */
    private var account = ""
    private var bindType = 0
    override fun start() {
        loginRepository = LoginRepository()
        initCountdown()
        // If a code was sent less than 60 s ago, the countdown resumes from that send time.
        // Otherwise the button is enabled with "get code" if no code was ever sent, or "reacquire"
        // if one was.
        if (isCountdownRunning()) {
            // A running countdown implies a stored send time, because a missing time counts as 0
            // and is never within the interval.
            countdownTimer?.start(VerifyCodeCache.getLastSendTime()!!)
        } else {
            val res =
                if (VerifyCodeCache.getLastSendTime() == null) R.string.m_account_get_validate_code else R.string.m_account_reacquire
            rootView.setSendCodeState(true, rootView.getViewContext()?.resources?.getString(res))
        }
        showAccountHint()
    }

    private fun showAccountHint() {
        // If there is no admin info, the hint stays empty and bindType keeps its previous value,
        // which is 0 at first.
        var loginType = 1
        var bean = ""
        val adminInfo = AccountManager.UserSession.getAdminInfo()
        adminInfo?.let {
            val baseSession = AccountManager.UserSession.getLoginToken()
            // 1：手机号，2：邮箱
            loginType = when (baseSession!!.type) {
                1 -> {
                    1
                }
                2 -> {
                    2
                }
                else -> {
                    if (it.base.bindLogin.isNullOrEmpty()) {
                        1
                    } else {
                        if (it.base.bindLogin!!.contains(1)) 1 else if (it.base.bindLogin!!.contains(
                                2
                            )
                        ) 2 else 1
                    }
                }
            }
            bean = if (1 == loginType) {
                account = it.base.phoneNumber
                formatPhoneNumber(it.base)
            } else {
                account = it.base.email
                AccountTextFormatter.formatEmail(it.base.email)
            }
            // 1 for phone and 0 for email. sendEmailCode passes this value to sendVerifyCode.
            bindType = if (loginType == 1) 1 else 0
        }
        rootView.showAccount(bean, bindType)
    }

    private fun formatPhoneNumber(baseInfoBean: AdminBaseInfoBean): String {
        var phoneNumber = baseInfoBean.phoneNumber
        val areaCode = baseInfoBean.phoneAreaCode
        // For example, area code "86" and a number beginning with "86" give "+86 " followed by the
        // formatted local digits. An empty area code, or a number without that prefix, is returned
        // unchanged.
        if (areaCode.isNotEmpty() && phoneNumber.startsWith(areaCode)) {
            phoneNumber = "+$areaCode ${
                AccountTextFormatter.formatPhone(
                    phoneNumber.substring(areaCode.length)
                )
            }"
        }
        return phoneNumber
    }

    override fun submitVerifyCode(vCode: String) {
        // Codes that are empty or shorter than 4 characters are rejected locally, without a
        // request.
        if (TextUtils.isEmpty(vCode) || vCode.length < 4) {
            rootView.showMessage(R.string.m_account_vcode_error)
            return
        }

        rootView.showLoading(true)
        loginRepository.cancelAccount(
            vCode,
            callback = object : ResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    rootView.hideLoading()
                    rootView.onVerifySuccess()
                }

                override fun onFailure(code: Int, label: String?, throwable: Throwable?) {
                    rootView.hideLoading()
                    rootView.showMessage(if (TextUtils.isEmpty(label)) R.string.m_account_cancel_fail else label!!)
                }
            }
        )
    }

    override fun sendEmailCode() {
        rootView.showLoading(true)
        // Sends to whichever account showAccountHint chose, phone or email, together with its
        // bindType.
        loginRepository.sendVerifyCode(account, 2, bindType,
            object : ResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    rootView.hideLoading()
                    // The send time is stored only on success, so a failed send neither starts the
                    // countdown nor blocks another attempt.
                    VerifyCodeCache.setLastSendTime(System.currentTimeMillis())
                    countdownTimer?.start(VerifyCodeCache.getLastSendTime()!!)
                    rootView.showMessage(R.string.m_account_text_email_send_success)
                }

                override fun onFailure(code: Int, label: String?, throwable: Throwable?) {
                    rootView.hideLoading()
                    rootView.showMessage(if (TextUtils.isEmpty(label)) R.string.m_account_text_email_send_fail else label!!)
                }
            })
    }

    override fun isCountdownRunning(): Boolean {
        // If the last send was 20,000 ms ago, sendTime + 60,000 is still in the future, so this
        // returns true. If no code was ever sent, 0 + 60,000 lies far in the past, so this returns
        // false.
        return ((VerifyCodeCache.getLastSendTime() ?: 0L) + intervalSeconds * 1000) > System.currentTimeMillis()
    }

    private fun initCountdown() {
        val endText = rootView.getViewContext()?.resources?.getString(R.string.m_account_reacquire)
        if (countdownTimer == null) {
            // The timer is created once and reused for every send. Each tick shows "(Ns)" before
            // the reacquire text read at creation, and finish re-enables the button.
            countdownTimer = CountDownHelper(intervalSeconds, object : CountDownHelper.Listener {
                override fun onTick(time: Long) {
                    rootView.setSendCodeState(false, "(${time}s)$endText")
                }

                override fun onFinish() {
                    rootView.setSendCodeState(
                        true,
                        rootView.getViewContext()?.resources?.getString(R.string.m_account_reacquire)
                    )
                }
            })
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancelling the countdown stops ticks from reaching a destroyed view. release needs start
        // to have run, because loginRepository is lateinit.
        countdownTimer?.cancel()
        loginRepository.release()
    }
}
