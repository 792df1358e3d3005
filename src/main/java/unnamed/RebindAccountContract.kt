package unnamed

import android.content.Context
import com.rentetia.account.model.AreaCodeBean

/** Changing the bound phone or email: verify the old one, then bind the new (RebindAccountFragment and RebindAccountPresenter). */
interface RebindAccountContract {

    interface View2 {
        fun getViewContext(): Context?
        fun setPhoneMode(isPhone: Boolean)
        fun setAccountText(account: String)
        fun setAreaCodeText(code: String)
        fun showTip(msg: Any)
        fun showErrorTip(msg: Any)
        fun showLoading()
        fun hideLoading()
        /** Step 2: the form for the new account. */
        fun showVerifyStep(isPhone: Boolean)
        fun updateCountDown(enabled: Boolean, text: String)
        fun onBindSuccess()
    }

    interface Presenter : BaseView2 {
        fun canResend(): Boolean
        fun isCountingDown(): Boolean
        fun sendVerifyCode(account: String)
        fun onAreaCodeChanged(areaCode: AreaCodeBean)
        fun submitVerifyCode(account: String, verifyCode: String)
    }
}
