/*
 * Shows a paged black list of users and lets the view unblock one. loadPage asks
 * BlackListRepository for a page. Its callback replaces the list on page 1 or appends to it
 * otherwise, then reports the changed range through onLoadData. unblock calls setBlock with false
 * and, on success, removes the user from the same list that getDataList hands to the view.
 */
package com.rentetia.moduleuser.module.blacklist.mvpcontract

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.moduleuser.R
import unnamed.BlackListContract
import unnamed.BlackListRepository
import unnamed.ResultCallback2 as ResultCallback

class BlackListPresenter(rootView: BlackListContract.View) : BlackListContract.Presenter {

    val rootView: BlackListContract.View = rootView
    private val dataList: ArrayList<SimpleUserInfo> = ArrayList<SimpleUserInfo>()
    private val repository: BlackListRepository = BlackListRepository()
    private var page = 1

    override fun start() {

    }

    override fun getDataList(): MutableList<SimpleUserInfo> {
        return dataList
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(page + 1)
    }

    private fun loadPage(page: Int) {
        repository.load(page, callback = object: ResultCallback<CommonListBean<SimpleUserInfo>> {
            override fun onSuccess(bean: CommonListBean<SimpleUserInfo>?) {
                val isRefresh = page == 1
                if (bean == null) {
                    // A null reply to a refresh still resets the page to 1. For a later page the
                    // counter stays put, so the next loadMore asks for that same page again.
                    if (isRefresh) {
                        this@BlackListPresenter.page = page
                    }
                    rootView.onLoadError(0, "", isRefresh)
                } else {
                    this@BlackListPresenter.page = page
                    if (isRefresh) {
                        dataList.clear()
                    }
                    val startIndex = dataList.size
                    val list: List<SimpleUserInfo> = bean.list as List<SimpleUserInfo>
                    val count = list.size
                    if (count > 0) {
                        dataList.addAll(list)
                    }
                    // Any non-empty page counts as possibly having more, so only an empty page
                    // stops paging.
                    val hasMore = count >= 1
                    rootView.onLoadData(startIndex, count, isRefresh, hasMore)
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                rootView.onLoadError(code, msg ?: "", page == 1)
            }
        })
    }

    override fun unblock(user: SimpleUserInfo) {
        repository.setBlock(user.userId, false, object: ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // The user is found by equality. If the user is absent, nothing is removed, but
                // success is still reported.
                val index = dataList.indexOf(user)
                if (index != -1) {
                    dataList.remove(user)
                    rootView.setSelectedPosition(index)
                }
                rootView.onMessageReceived(R.string.m_user_tips_success_unblock)
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                rootView.onMessageReceived(R.string.m_user_tips_fail_unblock)
            }
        })
    }
}
