package unnamed

import com.rentetia.account.model.CancelLimitBean
import com.rentetia.baselibrary.R

/**
 * Asks the server for the deletion limits (getCancelLimit): with none left the page shows that the
 * limits are met, otherwise it lists them. A failed first load closes the page, a failed refresh
 * keeps the list shown.
 */
class CancelLimitPresenterImpl(private val view: CancelLimitView) : CancelLimitPresenter {
    private val repository = LoginRepository()
    private var loaded = false

    override fun start() {
        loadLimits()
    }

    override fun refreshList() {
        loadLimits()
    }

    private fun loadLimits() {
        view.showLoading(true)
        repository.request(repository.service.getCancelLimit(repository.body()), object : ResultCallback2<CancelLimitBean> {
            override fun onSuccess(result: CancelLimitBean?) {
                view.dismissLoading()
                loaded = true
                val list = result?.list
                if (list.isNullOrEmpty()) {
                    view.showCancelSuccess()
                } else {
                    view.showCancelLimitList(list)
                }
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                view.dismissLoading()
                ToastUtils.showToast(if (errorInfo.isNullOrEmpty()) R.string.text_fail else errorInfo)
                if (!loaded) {
                    view.onFinish()
                }
            }
        }) { it }
    }
}
