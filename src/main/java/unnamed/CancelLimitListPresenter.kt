package unnamed

import com.rentetia.account.model.CancelLimitItemBean

/** Holds the deletion limits the list shows; the host page hands it new lists. */
interface CancelLimitListPresenter : BaseView2, BasePresenter<CancelLimitItemBean> {
    fun getDataList(): ArrayList<CancelLimitItemBean>

    fun updateDataList(list: List<CancelLimitItemBean>)
}
