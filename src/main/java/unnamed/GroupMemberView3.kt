package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * Presenter contract of the private-models list: its rows as MultiItemEntity items, loaded page by page.
 */
interface GroupMemberView3 : BasePresenter<MultiItemEntity>, DefaultLifecycleObserver {
    /** The next page (the one after the last loaded). */
    fun loadInitialData()

    /** The list's load-more asks for the next page. */
    override fun loadMore() = loadInitialData()
    fun getItems(): ArrayList<MultiItemEntity>
    fun showGroupMembers(groupModel: GroupModelSimpleBean<SimpleUserInfo>)
    fun showGroupDetail(groupModel: GroupModelSimpleBean<SimpleUserInfo>)
    fun showMemberInfo(ids: List<String>)
    fun setUserVisible(isVisibleToUser: Boolean)
}
