package unnamed

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.account.model.AreaCodeBean

/** Registering and resetting the password (RegisterActivity, PswUpdateActivity and RegisterPresenter). */
interface RegisterContract {

    interface View2 {
        fun getContext(): Context?
        fun showMessage(msg: Any)
        fun setLoading(cancelable: Boolean)
        fun hideLoading()
        fun setTitle(titleRes: Int)
        fun setAreaCodeText(areaCode: AreaCodeBean)
        fun setAccount(account: String, isPhone: Boolean)
        fun setAccountEditable(editable: Boolean)
        /** Register mode shows the user agreement. */
        fun setRegisterMode(isRegister: Boolean)
        fun setPasswordHint(pwd: String?)
        fun setVerifyButton(isEnable: Boolean, text: String?)
        fun onRegisterResult(success: Boolean, account: String?, areaCode: String?)
        /** Registered, but the account must bind a phone first. */
        fun onBindPhoneSuccess()
        /** The password was reset; [pageType] tells where to go next. */
        fun onPhoneCodeSent(account: String, pageType: Int, areaCode: String?)
    }

    interface View : View2

    interface Presenter : DefaultLifecycleObserver {
        val isRegisterMode: Boolean
        fun start()
        fun register(email: String, emailCode: String, pwsText: String, isPhone: Boolean)
        fun sendEmailCode(email: String, isPhone: Boolean)
        fun verifyEmail(email: String)
        fun setAreaCode(areaCode: AreaCodeBean)
        fun saveLoginToken(token: String, userId: String, areaCode: String?)
        fun clearLoginToken()
        fun saveAccount(account: String)
        fun updateVerifyButton(isEnable: Boolean, text: String?)
        fun isCountingDownState(): Boolean
    }
}
