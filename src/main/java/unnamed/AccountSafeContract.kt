package unnamed

import android.content.Context
import com.rentetia.moduleaccount.module.safe.mvpcontract.AccountSafePresenter

/** The account and security page (AccountSafeActivity and AccountSafePresenter). */
interface AccountSafeContract {

    interface View {
        var presenter: AccountSafePresenter
        fun isViewActive(): Boolean
        fun getViewContext(): Context
    }

    interface Presenter : BaseView2
}
