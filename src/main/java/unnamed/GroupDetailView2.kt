/*
 * Declares the contract for a group detail screen that is both a BasePresenter over
 * MultiItemEntity items and a DefaultLifecycleObserver, so an implementation can be registered on
 * a lifecycle. Its methods show group, member, admin and category data, update one member row by
 * position, and track visibility.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean

interface GroupDetailView2 : BasePresenter<MultiItemEntity>, DefaultLifecycleObserver {

    fun getEntities(): ArrayList<MultiItemEntity>

    fun showGroupInfo(info: GroupModelSimpleBean<SimpleUserInfo>)
    fun getGroupName(): String
    fun showPrintInNames(printInNameList: ArrayList<String>)
    fun updateMemberItem(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int)
    fun showMemberDetail(model: GroupModelSimpleBean<SimpleUserInfo>)
    fun showGroupDetail(info: GroupModelSimpleBean<SimpleUserInfo>)
    fun showAdminInfo(model: GroupModelSimpleBean<SimpleUserInfo>)
    fun setVisibleToUser(isVisibleToUser: Boolean)
    fun showCategory(bean: CategoryInfoBean)
}
