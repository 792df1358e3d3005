package unnamed

import android.content.Context
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libuser.model.bean.RecommendUserInfoBean

/** The suggested-users page (FollowRecActivity) and its presenter (FollowRecPresenter). */
interface FollowContract {

    interface View {
        fun getHostContext(): Context
        /** [itemCount] rows were added at [start] of the presenter's list. */
        fun onDataChanged(start: Int, itemCount: Int, isRefresh: Boolean, hasMore: Boolean)
        /** A page failed to load. */
        fun onLoadFailed(code: Int, errorMsg: String, isRefresh: Boolean)
        /** [itemCount] rows from [start] of the presenter's list changed. */
        fun onItemRangeChanged(start: Int, itemCount: Int)
        /** A message to show: text or a string resource id. */
        fun showError(msg: Any)
    }

    interface Presenter : BasePresenter<RecommendUserInfoBean>, BaseView2 {
        fun getDataList(): MutableList<RecommendUserInfoBean>
        /** Follows or unfollows [user], the user of the row at [position]. */
        fun toggleFollow(position: Int, user: SimpleUserInfo)
    }
}
