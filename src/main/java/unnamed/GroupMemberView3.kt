package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * View contract for the group member screen, shown as MultiItemEntity items.
 */
interface GroupMemberView3 : BaseView3<MultiItemEntity> {
    fun showGroupMembers(groupModel: GroupModelSimpleBean<SimpleUserInfo>)
    fun showGroupDetail(groupModel: GroupModelSimpleBean<SimpleUserInfo>)
    fun showMemberInfo(ids: List<String>)
    fun setUserVisible(isVisibleToUser: Boolean)
}
