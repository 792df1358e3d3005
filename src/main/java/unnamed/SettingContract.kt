package unnamed

import android.content.Context
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.sdprinter.module.setting.mvpcontract.SettingPresenter

/** The settings page (SettingActivity and SettingPresenter). */
interface SettingContract {

    interface View {
        var presenter: SettingPresenter
        fun getActivityContext(): Context
        fun setCacheSize(sizeString: String)
        fun dismissDialog()

        /** A page without a loading state of its own shows none. */
        fun showLoading() {}

        /** A string resource shown as a toast. */
        fun showMessage(resId: Int) {
            (getActivityContext() as? BaseActivity)?.showToast(resId)
        }
    }

    interface Presenter : BaseView2 {
        fun doClearCache()
    }
}
