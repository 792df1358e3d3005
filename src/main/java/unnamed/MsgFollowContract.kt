package unnamed

import android.content.Context
import com.rentetia.modulemsg.model.bean.MsgFollowBean

/** The new-followers messages page (MsgFollowFragment and MsgFollowPresenter). */
interface MsgFollowContract {

    interface View {
        fun getHostContext(): Context?
        /** A first page came back; the rows are replaced next. */
        fun showRefreshing() {}
        /** [count] rows were added at [start]. */
        fun onDataLoaded(start: Int, count: Int, isRefresh: Boolean, hasMore: Boolean)
        fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)
        /** The row at [position] changed (null: the whole list). */
        fun refreshItem(position: Int?)
        fun notifyItemChanged(position: Int)
        fun showToast(msg: Any?)
        fun finishWithOk()
    }

    interface Presenter : BasePresenter<MsgFollowBean>, BaseView2 {
        fun getDataList(): MutableList<MsgFollowBean>
        /** Follows or unfollows the user of the row at [position]. */
        fun toggleFollow(position: Int)
    }
}
