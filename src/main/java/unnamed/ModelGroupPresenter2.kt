/*
 * Contract for the presenter behind a user's model group list. It covers paging, the keyword,
 * category and time-range filters, and edits to single items in the loaded list. As a lifecycle
 * observer it can be attached to the page's lifecycle.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * Presenter side of GroupMemberView: a user's model groups (and drafts), filtered by keyword,
 * categories and a time range.
 */
interface ModelGroupPresenter2 : BasePresenter<MultiItemEntity>, DefaultLifecycleObserver {

    fun init()

    fun getItems(): List<MultiItemEntity>

    fun loadNextPage()

    /**
     * Paging requests from the base presenter go straight to loadNextPage unless an implementation
     * overrides this.
     */
    override fun loadMore() = loadNextPage()

    fun updateKeyword(keyword: String)

    fun clearKeyword()

    fun hasKeyword(): Boolean

    fun onFilterChanged(list: ArrayList<String>?)

    fun getSelectedFilters(): ArrayList<String>?

    fun updateTimeRange(startTime: Long, endTime: Long)

    fun hasTimeRange(): Boolean

    fun getTimeRange(): Pair<Long, Long>

    fun updateModel(model: GroupModelSimpleBean<SimpleUserInfo>, isReplace: Boolean)

    fun removeModel(model: GroupModelSimpleBean<SimpleUserInfo>)

    fun handleRefresh(isRefresh: Boolean?)

    fun likeModel(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int)
}
