/*
 * Declares a single contract that is at once a view of GroupInfoBean items, a presenter over them
 * and a lifecycle observer, with calls for detail, more items, refresh and keyword search.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.m.group.model.GroupInfoBean

interface GroupListView3 : BaseView3<GroupInfoBean>, BasePresenter<GroupInfoBean>, DefaultLifecycleObserver {

    /** The live list the page shows. */
    fun getItems(): MutableList<GroupInfoBean>

    fun showGroupDetail(circle: GroupInfoBean)

    fun hasMore(): Boolean

    fun refresh2()

    fun searchGroups(keyword: String)
}
