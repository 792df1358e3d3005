/*
 * Drives a two-step flow for rebinding the user's phone number or email. In step 1 a code is sent
 * to and checked against the account in the current session; in step 2 a code is sent to the new
 * account and the binding request is made. State shared across calls includes `step`, the selected
 * `areaCode`, the `token` saved after step 1 and the `counting` flag kept by the countdown timer.
 * The view calls `start`, then `sendVerifyCode` and `submitVerifyCode`; a successful verification
 * moves to step 2 through `moveToNextStep`, and `onDestroy` stops the timer and releases the
 * repository.
 */
package com.rentetia.moduleaccount.module.rebind.mvpcontract

import android.os.CountDownTimer
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.moduleaccount.R
import unnamed.AccountManager
import unnamed.AccountRepository
import unnamed.AccountTextFormatter
import unnamed.RebindAccountContract
import unnamed.ResultCallback2 as ResultCallback

/**
 * 重新绑定账号Presenter
 */
class RebindAccountPresenter(val rootView: RebindAccountContract.View2, private val mode: Int) : RebindAccountContract.Presenter {
    // 仓库
    private val repository = AccountRepository()
    // 区域编码
    private var areaCode = AreaCodeBean("中国", "86", "Z")
    // 流程步骤 1: 验证原账号，2: 绑定验证码
    private var step = 1
    // 计时器
    private var countDownTimer: CountDownTimer? = null
    // 是否在统计时长
    private var counting = false

    //验证token
    private var token = ""
    override fun start() {
        if (mode == 1) {
            rootView.setPhoneMode(true)
            val account = AccountManager.UserSession.getUserInfo()?.base?.let {
                // The stored phone number carries its area code as a prefix: with code "86" and
                // number "8612345", the prefix is stripped and the text becomes "+86 " followed by
                // the formatted "12345".
                if (it.phoneNumber.startsWith(it.phoneAreaCode)) {
                    "+${it.phoneAreaCode} ${AccountTextFormatter.formatPhoneNumber(
                        it.phoneNumber.substring(
                            it.phoneAreaCode.length
                        )
                    )}"
                }else{
                    // Numbers without the area code prefix are shown unformatted.
                    it.phoneNumber
                }
            } ?: ""
            rootView.setAccountText(account)
        } else {
            rootView.setPhoneMode(false)
            val email = AccountManager.UserSession.getUserInfo()?.base?.email ?: ""
            val value = AccountTextFormatter.formatEmail(email)
            // When the formatter returns null, the account text is left as it was.
            if (value != null) {
                rootView.setAccountText(value)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        countDownTimer?.cancel()
        // Cleared so that `isCountingDown` reports false after teardown.
        counting = false
        repository.release()
    }

    override fun canResend(): Boolean {
        // Resending is offered only in step 2, and only while no countdown is running.
        return step != 1 && !counting
    }

    override fun isCountingDown(): Boolean = counting

    override fun sendVerifyCode(account: String) {
        var account = account
        // An empty tip means the input passed. Step 1 ignores the typed account and uses the
        // session's phone or email. Mode 2 treats whatever `checkEmail` returns as the tip.
        // Otherwise the phone input must be non-empty and gets the area code prefixed: code "86"
        // and input "12345" become "8612345".
        val tip = if (step == 1) {
            // 第一步使用当前登录账号
            if (mode == 1) {
                account = AccountManager.UserSession.getUserInfo()?.base!!.phoneNumber
            } else {
                account = AccountManager.UserSession.getUserInfo()?.base!!.email
            }
            ""
        } else if (mode == 2) {
            AccountTextFormatter.checkEmail(
                account,
                rootView.getViewContext()?.resources?.getString(R.string.m_account_enter_aild_email)
            )
        } else if (account.isEmpty()) {
            rootView.getViewContext()?.resources?.getString(R.string.m_account_login_phone_hint_text)
        } else {
            // 需要请求API的情况不展示信息提示框UI
            account = "${areaCode.code}$account"
            ""
        }
        if (!tip.isNullOrEmpty()) {
            rootView.showTip(tip)
            return
        }

        // Step 1 sends with type 4 and step 2 with type 5; accountType is 1 for phone mode and 0
        // otherwise.
        val type = if (step == 1) 4 else 5
        val accountType = if (mode == 1) 1 else 0
        rootView.showLoading()
        repository.sendCode(account, type, accountType, object : ResultCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                rootView.hideLoading()
                // The countdown starts only after a successful send, so a failed send leaves
                // resend available.
                startCountDown()
                rootView.showTip(R.string.m_account_text_email_send_success)
            }

            override fun onError(code: Int, msg: String?, cause: Throwable?) {
                rootView.hideLoading()
                rootView.showTip(if (msg.isNullOrEmpty()) R.string.m_account_text_email_send_fail else msg)
            }
        })
    }

    override fun onAreaCodeChanged(areaCode: AreaCodeBean) {
        this.areaCode = areaCode
        rootView.setAreaCodeText(this.areaCode.code)
    }

    override fun submitVerifyCode(account: String, verifyCode: String) {
        var account = account
        // The same validation as in `sendVerifyCode`, so the submitted account matches the one the
        // code was sent to.
        val tip = if (step == 1) {
            // 第一步使用当前登录账号
            if (mode == 1) {
                account = AccountManager.UserSession.getUserInfo()?.base!!.phoneNumber
            } else {
                account = AccountManager.UserSession.getUserInfo()?.base!!.email
            }
            ""
        } else if (mode == 2) {
            AccountTextFormatter.checkEmail(
                account,
                rootView.getViewContext()?.resources?.getString(R.string.m_account_enter_aild_email)
            )
        } else if (account.isEmpty()) {
            rootView.getViewContext()?.resources?.getString(R.string.m_account_login_phone_hint_text)
        } else {
            // 需要请求API的情况不展示信息提示框UI
            account = "${areaCode.code}$account"
            ""
        }
        if (!tip.isNullOrEmpty()) {
            rootView.showTip(tip)
            return
        }
        // An empty code is rejected locally, but only after the account checks pass.
        if (verifyCode.isEmpty()) {
            rootView.showTip(R.string.m_account_vcode_error)
            return
        }
        if (step == 1) {
            verifyCode(account, verifyCode)
        }else{
            // Only phone mode passes the area code; email mode passes an empty string.
            bindAccount(account, verifyCode,if (mode == 1) areaCode.code else "")
        }
    }

    /**
     * 验证验证码
     */
    private fun verifyCode(account: String, code: String) {
        rootView.showLoading()
        // Type 4 matches the type used when sending the step-1 code.
        repository.verifyCode(account, 4, code, object : ResultCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                rootView.hideLoading()
                moveToNextStep(code)
            }

            override fun onError(code: Int, msg: String?, cause: Throwable?) {
                rootView.hideLoading()
                rootView.showTip(if (msg.isNullOrEmpty()) R.string.m_account_vcode_error else msg)
            }
        })
    }

    /**
     * 进入下一个流程
     *
     */
    private fun moveToNextStep(newToken:String) {
        // The verified code is kept and later sent as the token in `bindAccount`. The step-1 timer
        // is cancelled so the new account can get a code right away.
        token = newToken
        countDownTimer?.cancel()
        counting = false
        rootView.showVerifyStep(mode == 1)
        step = 2
    }

    /**
     * Start count down
     *
     */
    private fun startCountDown() {
        countDownTimer?.cancel()
        val reacquireText = rootView.getViewContext()?.resources?.getString(R.string.m_account_reacquire)
        // Counts down 59 seconds with a tick each second. Integer division truncates, so 58500 ms
        // left shows as "(58s)" followed by the reacquire text.
        countDownTimer = object : CountDownTimer(59 * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                rootView.updateCountDown(
                    false,
                    "(${millisUntilFinished / 1000}s)$reacquireText"
                )
            }

            override fun onFinish() {
                // Clearing `counting` here lets `canResend` return true again, and `true` tells
                // the view the countdown has ended.
                counting = false
                rootView.updateCountDown(
                    true,
                    rootView.getViewContext()?.resources?.getString(R.string.m_account_reacquire) ?: ""
                )
            }
        }
        countDownTimer?.start()
        // Set after `start()` so that `isCountingDown` and `canResend` reflect the running timer.
        counting = true
    }

    /**
     * 绑定新账号
     */
    private fun bindAccount(account: String, verifyCode: String, areaCode: String) {
        rootView.showLoading()
        // The old account is read from the session and falls back to an empty string when no user
        // info is present.
        val oldAccount = if (mode == 1) AccountManager.UserSession.getUserInfo()?.base?.phoneNumber ?: "" else AccountManager.UserSession.getUserInfo()?.base?.email ?: ""
        repository.bindAccount(mode, oldAccount,token, account, verifyCode, areaCode, object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // On a non-null result the session's phone and area code, or email, are updated
                // before `updateCache` and `onBindSuccess`. A null result goes to `onError` with
                // code 0 and an empty message, which shows the generic bind-failure tip.
                if (result != null) {
                    AccountManager.UserSession.getUserInfo()?.base?.let {
                        if (mode == 1) {
                            it.phoneNumber = account
                            it.phoneAreaCode = areaCode
                        } else {
                            it.email = account
                        }
                    }
                    AccountManager.UserSession.updateCache()
                    rootView.onBindSuccess()
                } else {
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String?, cause: Throwable?) {
                rootView.hideLoading()
                // Codes 28 and 33 use `showErrorTip` with their own messages. Any other code shows
                // the server message, or the generic failure string when that message is empty.
                when (code) {
                    28 -> rootView.showErrorTip(R.string.m_account_tips_phone_already_bind)
                    33 -> rootView.showErrorTip(R.string.m_account_tips_email_already_bind)
                    else -> rootView.showTip(if (msg.isNullOrEmpty()) R.string.m_account_tips_bind_account_fail else msg)
                }
            }
        })
    }
}
