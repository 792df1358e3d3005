package unnamed

import android.content.Context
import com.rentetia.modulemsg.model.bean.MsgCommentBean

/** The comment messages page (MsgCommentFragment and MsgCommentPresenter). */
interface MsgCommentContract {

    interface View {
        fun getHostContext(): Context?
        fun getViewContext(): Context? = getHostContext()
        /** A first page came back; the rows are replaced next. */
        fun showRefreshing() {}
        /** [count] rows were added at [page] (the first new index). */
        fun onDataLoaded(page: Int, count: Int, isRefresh: Boolean, hasMore: Boolean)
        fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)
        fun refreshList()
        fun setResultOk()
    }

    interface Presenter : BasePresenter<MsgCommentBean>, BaseView2 {
        fun getDataList(): MutableList<MsgCommentBean>
        fun onItemClick(position: Int, item: MsgCommentBean)
    }
}
