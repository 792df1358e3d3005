/*
 * Declares the two sides of binding a phone or email. The page (View) shows the mode, the area
 * code, hints, loading, toasts and alerts, and receives the success. The presenter sends the code
 * and performs the bind from what the page types.
 */
package unnamed

import android.content.Context
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.libthirty.bean.ThirtyUserInfoEvent

/** Binding a phone or email to the account (BindAccountFragment and BindAccountPresenter). */
interface BindAccountContract {

    interface View {
        val viewContext: Context?
        fun showPhoneMode(isPhone: Boolean)
        fun getThirtyLoginHandler(): ThirdLoginManager?
        /** The get-code button: enabled or not, and its text. */
        fun showHint(defHint: Boolean, text: String)
        fun showToast(msg: Any?)
        fun showLoading()
        fun hideLoading()
        /**
         * Receives the account just bound, together with its login token info and area code.
         */
        fun bindSuccess(account: String, info: LoginTokenInfoBean, areaCode: String)
        fun showAlert(msg: Any)
        fun showAreaCode(areaCode: AreaCodeBean)
    }

    interface Presenter : BaseView2 {
        fun showHint(defHint: Boolean, text: String)
        fun isCodeSending(): Boolean
        fun setThirtyUserInfo(thirtyUserInfo: ThirtyUserInfoEvent)
        fun sendVerifyCode(account: String)
        fun bindAccount(account: String, verifyCode: String)
        fun setAreaCode(areaCode: AreaCodeBean)
    }
}
