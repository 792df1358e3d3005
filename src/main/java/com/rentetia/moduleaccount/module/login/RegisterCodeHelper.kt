/*
 * Sends a login verification code and runs a one-minute count-down on the send button. The page
 * hands over the button with setCodeView and calls startTimer to build the timer, which resumes
 * whatever is left of a count-down begun within the last minute. A successful sendCode then calls
 * setRunning(true) on that timer. Each tick writes the remaining seconds onto the button, and
 * onFinish turns it into a resend button. release() cancels the timer and drops the repository,
 * and any tick that arrives afterwards cancels itself.
 */
package com.rentetia.moduleaccount.module.login

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.model.bean.VerificationType
import com.rentetia.moduleaccount.R
import unnamed.LoginRepository
import unnamed.ResultCallback2 as ResultCallback
import unnamed.VerifyCountDownTimer

class RegisterCodeHelper(
    val rootView: View,
) {

    /** The page that sends the code: its loading dialog, its messages and its context. */
    interface View {
        fun showLoading()
        fun dismissLoading()
        fun showMessage(msg: Any)
        fun getHostContext(): Context?
    }

    /** The button that sends the code and shows the count-down, of the view on screen now. */
    private var getValidateCodeTv: AppCompatTextView? = null

    fun setCodeView(textView: AppCompatTextView) {
        getValidateCodeTv = textView
    }

    // 倒计时间隔:毫秒
    private val intervalMillis = 1 * 60 * 1000L
    private var countDownTimer: VerifyCountDownTimer? = null
    private var codeSender: LoginRepository? = null

    /**
     * Button states that applyButtonStatus maps to an enabled flag, a text color and a label.
     */
    enum class CodeStatus(var i: Int) {
        STATUS_UNCLICK(0), STATUS_CLICK(1), STATUS_TIMEING(2), STATUS_FINISH(3);

    }

    fun updateStatus(isEnable: CodeStatus, vCodeText: String = "") {
        // While a LOGIN count-down begun less than 60000 ms ago is still inside its window, the
        // requested status is dropped, so the tick text is not overwritten.
        if (!VerifyCountDownTimer.isInInterval(intervalMillis, VerificationType.LOGIN)) {
            applyButtonStatus(isEnable, vCodeText)
        }
    }

    fun sendCode(phone: String, areaCode: String?) {
        rootView.showLoading()
        // Created lazily, and created again after release() has set it to null.
        if (codeSender == null) {
            codeSender = LoginRepository()
        }
        codeSender?.sendVerifyCode(
            areaCode + phone,
            6,
            1,
            object : ResultCallback<Boolean?> {
                // Success only affects a timer that startTimer has already built; otherwise
                // countDownTimer is null and only the message shows.
                override fun onSuccess(errCode: Boolean?) {
                    rootView.dismissLoading()
                    applyTimerState(true)
                    rootView.showMessage(R.string.m_account_text_email_send_success)
                }

                override fun onError(errorCode: Int, errMsg: String?, throwable: Throwable?) {
                    rootView.dismissLoading()
                    // The server's text is preferred; a null or empty message falls back to the
                    // string resource.
                    rootView.showMessage(if (TextUtils.isEmpty(errMsg)) R.string.m_account_text_email_send_fail else errMsg!!)
                }
            }
        )
    }

    /**
     * 更新验证码工具所在的view所在的页面对应的显示信息
     *
     * @param status 验证码工具对应的状态 [CodeStatus]
     * @param vCodeText 需要显示在按钮上的内容
     */
    private fun applyButtonStatus(status: CodeStatus, vCodeText: String?) {
        // Assumes getHostContext() is an Activity, and a finishing page gets no updates.
        if ((rootView.getHostContext() as Activity).isFinishing) {
            return
        }
        val host = rootView.getHostContext()!!
        when (status) {
            CodeStatus.STATUS_UNCLICK -> {
                getValidateCodeTv?.apply {
                    isEnabled = false
                    setTextColor(ContextCompat.getColor(host, R.color.c_bbbbbb))
                    text = host.resources.getString(R.string.m_account_get_validate_code)
                }
            }
            CodeStatus.STATUS_CLICK -> {
                getValidateCodeTv?.apply {
                    isEnabled = true
                    setTextColor(ContextCompat.getColor(host, R.color.c1987ea))
                    text = host.resources.getString(R.string.m_account_get_validate_code)
                }
            }
            // This is the only state that shows the caller's text, and it keeps the button
            // disabled while counting.
            CodeStatus.STATUS_TIMEING -> {
                getValidateCodeTv?.apply {
                    isEnabled = false
                    setTextColor(ContextCompat.getColor(host, R.color.c1987ea))
                    text = vCodeText
                }
            }
            // After the count-down, the button is enabled again with the resend label.
            CodeStatus.STATUS_FINISH -> {
                getValidateCodeTv?.apply {
                    isEnabled = true
                    setTextColor(ContextCompat.getColor(host, R.color.c1987ea))
                    text = host.resources.getString(R.string.m_account_reacquire)
                }
            }
            else -> {
                getValidateCodeTv?.apply {
                    isEnabled = false
                    setTextColor(ContextCompat.getColor(host, R.color.c_bbbbbb))
                    text = host.resources.getString(R.string.m_account_get_validate_code)
                }
            }
        }

    }

    /**
     * 设置倒计时定时器的状态
     *
     * @param isSet 需要配置的状态
     */
    private fun applyTimerState(isSet: Boolean) {
        countDownTimer?.setRunning(isSet)
    }

    /**
     * 开始读秒
     */
    fun startTimer() {
        // An existing timer is kept, so repeated calls neither restart nor duplicate it.
        if (countDownTimer != null) {
            return
        }
        if (VerifyCountDownTimer.isInInterval(intervalMillis, VerificationType.LOGIN)) {
            // Remaining time is the saved start plus 60000 minus now: a count-down begun 20000 ms
            // ago resumes with 40000 ms, and setRunning(false) is then applied to it.
            val leftTime =
                VerifyCountDownTimer.getStartTime(VerificationType.LOGIN) + intervalMillis - System.currentTimeMillis()
            createTimer(leftTime)
            applyTimerState(false)
        } else {
            createTimer(intervalMillis)
        }
    }

    fun release() {
        // Nulling the timer field also makes any tick still delivered cancel itself.
        cancelTimer()
        codeSender?.release()
        codeSender = null
    }

    /**
     * 终止读秒
     */
    private fun cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * 暂停计时器
     */
    fun pauseTimer() {
        // Does nothing before startTimer or after release.
        countDownTimer?.pause()
    }

    private fun createTimer(millisInFuture: Long) {
        // The resend label is read once, when the timer is built, and reused on every tick.
        val reSend = rootView.getHostContext()?.resources?.getString(R.string.m_account_reacquire)
        countDownTimer = object : VerifyCountDownTimer(
            millisInFuture,
            1000,
            VerificationType.LOGIN
        ) {
            override fun onTick(milliSecondsUntilFinished: Long) {
                super.onTick(milliSecondsUntilFinished)
                // A tick that comes after cancelTimer or release finds the field null and stops
                // this timer.
                if (countDownTimer == null) {
                    cancel()
                    return
                }
                // Seconds are truncated: 40500 ms left shows (40s) followed by the resend label.
                applyButtonStatus(
                    CodeStatus.STATUS_TIMEING,
                    "(" + milliSecondsUntilFinished / 1000 + "s)" + reSend
                )
            }

            override fun onFinish() {
                super.onFinish()
                // This goes through updateStatus, so the resend state only shows once the 60000 ms
                // window has passed.
                updateStatus(CodeStatus.STATUS_FINISH)
                // A resumed, shorter timer is replaced in countDownTimer by a new 60000 ms one; a
                // timer that ran the full length is not replaced.
                if (millisInFuture != intervalMillis) {
                    createTimer(intervalMillis)
                }
            }
        }
    }
}
