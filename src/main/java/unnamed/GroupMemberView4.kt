/*
 * Contract for a lifecycle-aware presenter over group models of simple user info: listing,
 * starting, editing state, removal, searching, paging, binding items and showing detail.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

interface GroupMemberView4 : BasePresenter<GroupModelSimpleBean<SimpleUserInfo>>, DefaultLifecycleObserver {

    fun getModelsList(): MutableList<GroupModelSimpleBean<SimpleUserInfo>>

    fun start()

    fun isEditing(): Boolean

    /**
     * Accepts a model with any payload type, unlike the other item methods.
     */
    fun removeItem(model: GroupModelSimpleBean<*>)

    fun deleteByIds(ids: List<String>)

    fun bindItem(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int)

    fun search(keyWord: String)

    fun showGroupDetail(item: GroupModelSimpleBean<SimpleUserInfo>)

    fun onLoadMore()

}
