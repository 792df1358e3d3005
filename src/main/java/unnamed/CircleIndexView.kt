package unnamed

import android.content.Context
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.helper.SendContentHelper
import com.rentetia.m.group.model.CircleItemBean
import com.rentetia.m.group.model.GroupInfoBean

/**
 * Page contract of the circle home, driven by GroupDetailPresenter through the presenter it holds.
 */
interface CircleIndexView : BaseView3<GroupView>, PostDetailCallback {
    var presenter: GroupView

    fun getHostContext(): Context

    fun showLoading()

    /** Builds the tabs from the presenter's column infos. */
    fun setupTabs()

    /** first is true on the first load after the columns came. */
    fun onCircleInfoLoaded(info: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>, first: Boolean)

    fun onError(errorCode: Int, errorMsg: String)

    fun onRequestError(errorCode: Int, errorMsg: String)

    fun onJoinedChanged(joined: Boolean)

    /** A join that a send click asked for succeeded: the click goes on. */
    fun onSendClick(fromType: SendContentHelper.ClickType)
}
