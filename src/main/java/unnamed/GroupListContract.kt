package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

interface GroupListContract : BasePresenter<GroupModelSimpleBean<SimpleUserInfo>> {

    /**
     * postUpdateMsg defaults to false, so callers must opt in to sending the update message.
     */
    fun updateAnyItem(info: GroupModelSimpleBean<SimpleUserInfo>?, postUpdateMsg: Boolean = false)

    fun deleteAnyItem(info: GroupModelSimpleBean<SimpleUserInfo>?, postUpdateMsg: Boolean = false)

    fun onItemClick(model: GroupModelSimpleBean<SimpleUserInfo>?, position: Int)
}
