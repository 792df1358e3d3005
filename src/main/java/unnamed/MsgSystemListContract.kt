package unnamed

import com.rentetia.modulemsg.model.bean.MsgSystemBean

/** A paged system message list (MsgSystemListPresenter and its page). */
interface MsgSystemListContract {

    interface View {
        /** The newest message of a refreshed first page. */
        fun showFirst(first: MsgSystemBean)
        /** [count] rows were added at [startIndex]. */
        fun onDataChanged(startIndex: Int, count: Int, isRefresh: Boolean, hasMore: Boolean)
        fun onLoadFailed(code: Int, errorMsg: String, isRefresh: Boolean)
    }

    interface Presenter : BasePresenter<MsgSystemBean>, BaseView2 {
        fun getDataList(): MutableList<MsgSystemBean>
    }
}
