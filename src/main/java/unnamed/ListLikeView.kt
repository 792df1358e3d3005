package unnamed

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * View side of a paged list. appendItems receives the count added and whether more pages exist.
 */
interface ListLikeView : BaseView3<GroupDetailView2> {

    fun dispatchMsg(bundle: Bundle)

    fun autoRefresh()

    /** 隐藏加载等待框 */
    fun hideLoading()

    /**
     * Ranges are given as a start index plus a length.
     */
    fun notifyItemRangeChanged(index: Int, len: Int)

    fun notifyItemRangeRemoved(index: Int, len: Int)

    /** 显示错误信息 */
    fun showError(errorMsg: String?)

    /**
     * 指定当前页
     * @param page 当前页页码
     */
    fun setPage(page: Int)

    /** 是否还有更多列表数据 */
    fun hasMoreData(): Boolean

    /**
     * 点赞事件处理
     * @param isAnim 默认为false
     */
    fun toggleLikeState(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean = false)

    /**
     * 添加分页数据
     * @param len 数据条数
     * @param hasMore 是否还有更多数据
     */
    fun appendItems(len: Int, hasMore: Boolean)

    /** The list's adapter, or null before it is created. */
    fun getAdapterOrNull(): RecyclerView.Adapter<*>?

    /** A page arrived: len items were put at index (the raw page size). */
    fun onLoadData(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)
}
