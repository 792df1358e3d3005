/*
 * Loads one page of class entries when the view starts and keeps them in a list that the view
 * reads through getClassInfoList. start sends a single request for page 1 through a repository
 * that is created lazily. The callback either reports an error or replaces the list, puts a
 * localized recommend entry at its head and asks the view to redraw.
 */
package com.rentetia.m.group.module.find.mvpcontract

import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.R
import unnamed.CircleRepository
import unnamed.GroupFindContract
import unnamed.ResultCallback2 as ResultCallback

class GroupFindPresenter constructor(
    private val rootView: GroupFindContract.View,
) : GroupFindContract.Presenter {
    private val classInfoList = ArrayList<ClassInfoBean>()
    private val modelLazy by lazy { CircleRepository() }

    override fun getClassInfoList() = classInfoList

    override fun start() {
        loadRecommendGroups()
    }

    private fun loadRecommendGroups() {
        getModel().loadClassList(1, callback = object : ResultCallback<CommonListBean<ClassInfoBean>> {
            override fun onSuccess(beans: CommonListBean<ClassInfoBean>?) {
                val list = beans?.list
                // A null or empty result keeps the previous entries and reports a refresh error.
                if (list.isNullOrEmpty()) {
                    rootView.showError(isRefresh = true)
                    return
                }
                classInfoList.clear()
                classInfoList.addAll(list)
                // With no view context the label falls back to an empty string.
                val recommend = rootView.getViewContext()?.getString(R.string.text_recommend) ?: ""
                // The "recommend" entry always comes first
                classInfoList.add(0, ClassInfoBean("", recommend))
                rootView.showClassList()
            }

            override fun onError(code: Int, msg: String?, error: Throwable?) {
                // The server message is dropped and only the code reaches the view.
                rootView.showError(code, "")
            }
        })
    }

    private fun getModel() = modelLazy
}
