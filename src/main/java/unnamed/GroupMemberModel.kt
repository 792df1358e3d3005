package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * The presenter of a keyword search's model list: the keyword searched, the models found, and
 * the like, update and remove of one of them.
 */
interface GroupMemberModel : BasePresenter<GroupModelSimpleBean<SimpleUserInfo>>, DefaultLifecycleObserver {
    val keyword: String

    val items: List<GroupModelSimpleBean<SimpleUserInfo>>

    /** Sets the keyword; the list loads on the next refresh. */
    fun search(keyword: String)

    fun loadNextPage()

    override fun loadMore() = loadNextPage()

    fun updateItem(model: GroupModelSimpleBean<SimpleUserInfo>, postMsg: Boolean)

    fun likeItem(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int)

    fun removeItem(model: GroupModelSimpleBean<SimpleUserInfo>)

    fun removeItemAndNotify(model: GroupModelSimpleBean<SimpleUserInfo>, postMsg: Boolean)
}
