package unnamed

import android.content.Context

/** Confirming the account deletion with a code sent to the account (CancelCheckActivity and CancelCheckPresenter). */
interface CancelCheckContract {

    interface View2 {
        fun getViewContext(): Context?
        fun setSendCodeState(enable: Boolean, text: String?)
        /** The phone or email the code goes to, and its bind type (1 phone, 0 email). */
        fun showAccount(account: String, bindType: Int)
        fun showMessage(msg: Any)
        fun showLoading(cancelable: Boolean)
        fun hideLoading()
        /** The code was right and the account is deleted. */
        fun onVerifySuccess()
    }

    interface Presenter : BaseView2 {
        fun submitVerifyCode(vCode: String)
        fun sendEmailCode()
        fun isCountdownRunning(): Boolean
    }
}
