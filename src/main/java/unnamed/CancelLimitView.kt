package unnamed

import com.rentetia.account.model.CancelLimitItemBean

/** The account deletion limits page (CancelLimitActivity): the limits still standing, or the page saying they are all met. */
interface CancelLimitView : BaseView3<CancelLimitPresenter> {
    var presenter: CancelLimitPresenter

    fun showLoading(cancelable: Boolean)
    fun dismissLoading()
    fun showCancelLimitList(list: List<CancelLimitItemBean>)
    fun showCancelSuccess()

    /** Nothing can be shown: the page closes. */
    fun onFinish()
}
