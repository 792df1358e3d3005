/*
 * Presenter for a circle info screen that creates its own repository. loadCircleInfo shows
 * loading, fetches the circle detail and hides loading on both success and failure. It then passes
 * a non-null body or the error message to the view. start does nothing, and onDestroy disposes the
 * repository.
 */
package com.rentetia.m.group.module.index.mvpcontract

import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.m.group.model.CircleItemBean
import com.rentetia.m.group.model.GroupInfoBean
import unnamed.CircleInfoContract
import unnamed.CircleRepository
import unnamed.ResultCallback2 as ResultCallback

class CircleInfoPresenter(rootView: CircleInfoContract.View) : CircleInfoContract.Presenter {

    private val view: CircleInfoContract.View = rootView
    private val repository: CircleRepository = CircleRepository()

    /** 对外暴露 View。 */
    fun getView(): CircleInfoContract.View = view

    override fun loadCircleInfo(groupId: String) {
        view.showLoading()
        repository.getCircleDetail(
            groupId,
            object : ResultCallback<CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>> {
                override fun onSuccess(body: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>?) {
                    view.hideLoading()
                    // A null body only hides loading and shows nothing.
                    if (body == null) {
                        return
                    }
                    view.showCircleInfo(body)
                }
                override fun onFailure(code: Int, errMsg: String?, throwable: Throwable?) {
                    view.hideLoading()
                    // The message may be null and is passed through unchanged.
                    view.showError(errMsg)
                }
            })
    }

    override fun start() {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.dispose()
    }
}
