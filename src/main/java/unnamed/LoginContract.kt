package unnamed

import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.moduleaccount.module.login.LoginBaseView.LoginType

/** The login page's account logic (LoginPresenter) and what it asks of its page. */
interface LoginContract {

    interface View {
        val viewContext: Context?
        fun showLoading()
        fun showError(code: Int, msg: String)
        fun showErrorRes(resId: Int)
        /** null: no earlier login, the page's own default. */
        fun switchLoginType(type: LoginType?)
        fun setAreaCodeText(areaCode: String)
        fun setAccountName(account: String)
        /** The soft keyboard's height was never measured. */
        fun showGuide()
        fun refreshLoginState(isLogin: Boolean)
        fun showBindPhone()
        /** [type] of the login that must bind first; [isThirdParty] for a platform's login. */
        fun showBindPage(type: Int, isThirdParty: Boolean)
        fun onQuickLoginSuccess()
        fun onAdminInfoLoaded(isNeedSyncUser: Boolean)
    }

    interface Presenter : DefaultLifecycleObserver {
        fun loginWithPassword(accountName: String, password: String, loginType: LoginType)
        fun loginWithCode(accountName: String, code: String)
        fun getLoginOpenMode(): LoginOpenModeEnum
        fun onIntent(intent: Intent)
        /** Outside NORMAL mode always; in NORMAL mode when the account asked for is not the one logged in. */
        fun isOldAccountMatched(): Boolean
        fun start()
        fun setSoftInputHeight(height: Int)
        fun getPendingAccountName(): String?
        fun getRegisterAccountName(): String?
        fun onEventReceived(eventData: Any?)
        fun saveAccountName(accountName: String?)
        fun currentAreaCode(): String
        fun cancelRequest()
        fun setAreaCode(areaCode: AreaCodeBean)
        fun onLoginSuccess(token: String, userId: String, unionId: String?)
        fun logout()
    }
}
