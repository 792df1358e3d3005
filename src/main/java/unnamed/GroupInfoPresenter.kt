/*
 * Loads a group's details by id for a view, showing a loading state until the repository answers
 * either way. A successful result is passed on whole, an error shows its message, and onDestroy
 * hands cleanup to the repository.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.m.group.model.CircleItemBean
import com.rentetia.m.group.model.GroupInfoBean

/**
 * 圈子信息加载
 */
internal class GroupInfoPresenter(rootView: GroupInfoView): GroupInfoContract {

    val view: GroupInfoView = rootView
    private val groupModel: CircleRepository = CircleRepository()

    override fun loadGroupInfo(groupId: String) {
        view.showLoading()
        groupModel.loadCircleDetail(groupId, object : ResultCallback2<CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>>{
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                view.dismissLoading()
                view.showMessage(msg)
            }

            // A null result only dismisses the loading state, and nothing is shown.
            override fun onSuccess(t: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>?) {
                view.dismissLoading()
                t?.let {
                    view.showGroupInfo(it)
                }
            }
        })
    }

    /**
     * Called from the lifecycle so that pending repository work is cleared with the owner.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        groupModel.clearDisposables()
    }
}
