package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/** The presenter of the home model feed ([GroupFeedView]): its items, paging, pay filter and item changes. */
interface GroupFeedPresenter : BasePresenter<MultiItemEntity>, DefaultLifecycleObserver {
    /** The pay filter: null for all, else the value the list is filtered on. */
    var isPay: Int?

    val items: ArrayList<MultiItemEntity>

    /** The next page, from the cursor the last page handed back. */
    fun reload()

    /** The list's load-more asks for the next page. */
    override fun loadMore() = reload()

    fun likeItem(detailModel: GroupModelSimpleBean<SimpleUserInfo>, position: Int)

    fun deleteItem(detailModel: GroupModelSimpleBean<SimpleUserInfo>)

    fun updateItem(detailModel: GroupModelSimpleBean<SimpleUserInfo>)

    fun onVisibilityChanged(isVisibleToUser: Boolean)
}
