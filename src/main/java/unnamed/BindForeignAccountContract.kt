/*
 * Declares the page and presenter for binding a phone or email to a third-party login. The page
 * hosts the third-party login helper, shows the area code, loading and messages, and learns of a
 * successful login. The presenter takes the chosen area code, the account type, and the account
 * with its password, then submits them.
 */
package unnamed

import android.content.Context
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.libthirty.bean.ThirtyUserInfoEvent

/** Binding a phone or email to a third-party (overseas) login (BindForeignAccountFragment and BindForeignAccountPresenter). */
interface BindForeignAccountContract {

    interface View {
        var presenter: Presenter
        fun getHostContext(): Context?
        /** 0 third-party only, 1 phone, 2 email. */
        fun setAccountType(type: Int)
        fun getThirtyHelper(): ThirdLoginManager
        fun showAreaCode(areaCode: String)
        fun showLoading()
        fun dismissLoading()
        fun showMessage(msg: Any)
        fun onLoginSuccess(account: String, info: LoginTokenInfoBean, areaCode: String)
    }

    interface Presenter : BaseView2 {
        fun getThirdLoginType(): Int
        fun setAreaCode(areaCode: AreaCodeBean)
        fun submit(account: String, password: String)
        fun setThirtyUserInfo(thirtyUserInfo: ThirtyUserInfoEvent)
        fun isPhoneAccount(): Boolean
        fun setAccountType(type: Int)
    }
}
