/*
 * Declares what a presenter for a list of GroupModelSimpleBean<SimpleUserInfo> items provides: the
 * item list the adapter shows, plus handlers for item clicks, likes, shares, search input and
 * changes in the list's visibility.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * Because it extends DefaultLifecycleObserver, an implementation can be registered on a lifecycle
 * and inherits its default no-op callbacks.
 */
interface GroupMemberCallback : BasePresenter<MultiItemEntity>, DefaultLifecycleObserver {

    /** The loaded items, which the page's adapter shows. */
    val itemList: ArrayList<MultiItemEntity>

    @Suppress("unused")
    fun onItemClick(itemData: GroupModelSimpleBean<SimpleUserInfo>, position: Int)

    /**
     * item 的like事件
     */
    @Suppress("unused")
    fun onLikeClick(itemData: GroupModelSimpleBean<SimpleUserInfo>)

    /**
     * item 的分享事件
     */
    @Suppress("unused")
    fun onShareClick(itemData: GroupModelSimpleBean<SimpleUserInfo>)

    /**
     * 搜索栏搜索事件
     */
    @Suppress("unused")
    fun onSearch(keyWord: String)

    /**
     * 列表是否可见状态
     */
    fun onVisibilityChanged(isVisibleToUser: Boolean)
}
