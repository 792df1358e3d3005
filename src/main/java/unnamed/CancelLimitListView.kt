package unnamed

/** The list of deletion limits (CancelLimitListFragment). */
interface CancelLimitListView : BaseView3<CancelLimitListPresenter> {
    fun notifyDataSetChanged()
}
