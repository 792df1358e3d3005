/*
 * Declares presenter operations on a list of group models with user info: updating, removing,
 * toggling a like at a position, and reading the current items.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

interface GroupListContract : BasePresenter<GroupModelSimpleBean<SimpleUserInfo>> {

    fun updateItem(info: GroupModelSimpleBean<SimpleUserInfo>, postUpdateMsg: Boolean = false)

    fun removeItem(info: GroupModelSimpleBean<SimpleUserInfo>, postDeleteMsg: Boolean = false)

    fun toggleLike(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int)

    fun getItems(): List<GroupModelSimpleBean<SimpleUserInfo>>
}
