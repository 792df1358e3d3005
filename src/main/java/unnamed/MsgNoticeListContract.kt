package unnamed

import com.rentetia.modulemsg.model.bean.MsgNoticeBean

/** A paged notice message list (MsgNoticeListPresenter and its page). */
interface MsgNoticeListContract {

    interface View {
        /** The newest message of a refreshed first page. */
        fun showFirst(first: MsgNoticeBean)
        /** [count] rows were added at [startIndex]. */
        fun onDataChanged(startIndex: Int, count: Int, isRefresh: Boolean, hasMore: Boolean)
        fun onLoadFailed(code: Int, errorMsg: String, isRefresh: Boolean)
    }

    interface Presenter : BasePresenter<MsgNoticeBean>, BaseView2 {
        fun getDataList(): MutableList<MsgNoticeBean>
    }
}
