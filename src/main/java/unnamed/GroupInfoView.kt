package unnamed

import android.content.Context
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.m.group.model.CircleItemBean
import com.rentetia.m.group.model.GroupInfoBean

/** The circle info page, which GroupInfoPresenter fills. */
interface GroupInfoView {
    fun getHostContext(): Context

    fun showLoading()

    fun dismissLoading()

    /** A failed load's message is shown as a toast. */
    fun showMessage(msg: String?) = ToastUtils.show(msg)

    fun showGroupInfo(info: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>)
}
