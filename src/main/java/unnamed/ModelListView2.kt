package unnamed

import android.content.Context
import android.os.Bundle
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * Page of a coupon's models, as `CouponListPresenter` and its like callback drive it: list
 * positions are indices into the presenter's item list (no headers).
 */
interface ModelListView2 {

    /** A page arrived: [len] items from [index]; a refresh replaced the list. */
    fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    /** Items were added without paging on, e.g. the cached first page. */
    fun onMoreLoaded(len: Int, hasMore: Boolean)

    fun onRequestError(errorCode: Int, errorMsg: String, isRefresh: Boolean)

    fun onItemRangeChanged(index: Int, len: Int)

    /** Items were taken out of the list. */
    fun onItemsReset(index: Int, len: Int)

    fun notifyDataChanged()

    fun autoRefresh()

    fun isPageVisible(): Boolean

    /** Sends a message to the pages around this one. */
    fun dispatchMsg(bundle: Bundle)

    /** Turns the like state shown for an item the other way. */
    fun updateLikeState(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean = false)

    fun onLoadError(errorMsg: String)

    fun getHostContext(): Context?

    fun getBasePresenter(): BasePresenter<*>
}
