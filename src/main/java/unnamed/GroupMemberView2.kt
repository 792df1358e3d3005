/*
 * Declares the callbacks a view implements to show, update, add, remove and refresh members of a
 * group model of SimpleUserInfo, extending BaseView3 for that model type.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

interface GroupMemberView2: BaseView3<GroupModelSimpleBean<SimpleUserInfo>> {
    fun showGroupMembers(model: GroupModelSimpleBean<SimpleUserInfo>, postMsg: Boolean)
    fun updateMember(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int)
    fun removeMember(model: GroupModelSimpleBean<SimpleUserInfo>)
    fun addMember(model: GroupModelSimpleBean<SimpleUserInfo>)
    fun refreshMember(model: GroupModelSimpleBean<SimpleUserInfo>, postMsg: Boolean)
}
