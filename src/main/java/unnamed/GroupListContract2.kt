package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.m.group.model.GroupInfoBean

/**
 * A paged list of groups: the list page pulls to refresh and loads the next page at the end; the
 * query params go with every page, and joining or leaving a group changes its row.
 */
interface GroupListContract2 : BasePresenter<GroupInfoBean>, DefaultLifecycleObserver {
    /** The last page loaded, from 1. */
    val pageIndex: Int

    fun loadNextPage()

    override fun loadMore() = loadNextPage()

    fun setQueryParams(params: HashMap<String, Any>, clearData: Boolean)

    fun updateGroup(bean: GroupInfoBean)

    fun joinGroup(circle: GroupInfoBean)

    fun postGroupUpdate(groupBean: GroupInfoBean)

    fun getGroups(): MutableList<GroupInfoBean>

    fun getGroupCount(): Int
}
