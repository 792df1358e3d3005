/*
 * View contract extending BaseView3<LikePresenter> for a paged group list: range insert and
 * remove, per-item like toggling with animation off by default, and load, error and message
 * callbacks.
 */
package unnamed

import android.os.Bundle
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

interface GroupModelView : BaseView3<LikePresenter> {
    fun insertRange(index: Int, len: Int)
    fun removeRange(index: Int, len: Int)
    fun toggleLikeState(
        item: GroupModelSimpleBean<SimpleUserInfo>,
        position: Int,
        isAnim: Boolean = false
    )
    fun autoRefresh()
    fun onLoadComplete(len: Int, hasMore: Boolean)
    fun hasMoreData(): Boolean
    fun showError(errorMsg: String)
    fun hideLoading()
    fun dispatchMsg(bundle: Bundle)
}
