package unnamed

import com.rentetia.account.model.CancelLimitItemBean

/** Keeps the list the adapter shows: an update replaces its items in place and redraws the list. */
class CancelLimitListPresenterImpl(
    private val view: CancelLimitListView,
    private val dataList: ArrayList<CancelLimitItemBean>
) : CancelLimitListPresenter {

    override fun getDataList(): ArrayList<CancelLimitItemBean> = dataList

    override fun updateDataList(list: List<CancelLimitItemBean>) {
        dataList.clear()
        dataList.addAll(list)
        view.notifyDataSetChanged()
    }

    /** The list has no loading of its own: its host sends new lists. */
    override fun refresh() {
        view.notifyDataSetChanged()
    }
}
