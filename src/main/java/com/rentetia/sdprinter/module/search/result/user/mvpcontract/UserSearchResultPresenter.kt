/*
 * Holds user search results, loads pages of matching users through SearchModel and lets the view
 * toggle following on a row. search() stores the keyword, clears the list and tells the view; the
 * list is fetched only when refresh() or loadMore() is called, since start() does nothing. A
 * follow toggle goes through UserRepository on a copy of the user, and only one toggle can be in
 * flight, guarded by followDisposable. Its result is written back to the entry in users and that
 * row is redrawn.
 */
package com.rentetia.sdprinter.module.search.result.user.mvpcontract

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.sdprinter.R
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import unnamed.ResultCallback2 as ResultCallback
import unnamed.RelationshipUtil
import unnamed.SearchModel
import unnamed.UserRepository
import unnamed.UserSearchResultContract

/**
 *
 * 用途：用户搜索结果
 * 功能：
 * 1.搜索
 * 2.加载多页
 * 4.数据变化回调
 *
 */
class UserSearchResultPresenter(private val rootView: UserSearchResultContract.View) : UserSearchResultContract.Presenter {
    /**
     * 页码
     */
    private var page = 1

    /**
     * 保存要显示的用户列表
     */
    private val users = ArrayList<SimpleUserInfo>()

    /**
     * 模型数据仓库
     */
    private val searchModel = SearchModel()

    /**
     * 关注辅助器
     */
    private val followModel = UserRepository(CompositeDisposable())

    /**
     * 关注
     */
    private var followDisposable: Disposable? = null

    /**
     * 搜索关键字
     */
    private var keyword: String = ""

    /**
     * 获取rootView
     *
     * @return rootView
     */
    fun getRootView(): UserSearchResultContract.View = rootView

    /**
     * 搜索
     *
     * @param keyword 关键字
     */
    override fun search(keyword: String) {
        this.keyword = keyword
        if (users.isNotEmpty()) {
            users.clear()
        }
        // The view decides when to reload after the keyword changes.
        rootView.onKeywordChanged()
    }

    /**
     * 获取搜索时的关键字
     *
     * @return 关键字
     */
    override fun getKeyword(): String = keyword

    /**
     * 初始化
     *
     */
    override fun start() {
    }

    /**
     * 获取要显示的列表
     *
     * @return 列表
     */
    override fun getDataList(): List<SimpleUserInfo> = users

    /**
     * 刷新
     *
     */
    override fun refresh() {
        loadPage(1)
    }

    /**
     * 加载更多
     *
     */
    override fun loadMore() {
        // page advances only on a non-null response, so a failed loadMore asks for the same page
        // again.
        loadPage(page + 1)
    }

    /**
     * 加载指定页数据
     *
     * @param page 目标页码
     */
    private fun loadPage(page: Int) {
        searchModel.searchUsers(keyword, page, callback = object : ResultCallback<CommonListBean<SimpleUserInfo>> {
            /**
             * 成功回调
             *
             * @param data 泛型对象
             */
            override fun onSuccess(data: CommonListBean<SimpleUserInfo>?) {
                val reset = page == 1
                // A null response sets page back to 1 only when page 1 was requested; a failed
                // next page leaves the counter alone.
                if (data == null) {
                    if (reset) {
                        this@UserSearchResultPresenter.page = page
                    }
                    rootView.onLoadFailed(0, "", reset)
                    return
                }
                this@UserSearchResultPresenter.page = page

                if (reset) {
                    //清空数据
                    users.clear()
                }
                val startIndex = users.size
                val newDataList = data.list as List<SimpleUserInfo>
                val newDataSize = newDataList.size
                // Example: with 15 users, page 2 returning 10 reports start 15, count 10 and more
                // data. An empty page reports count 0 and no more data.
                if (newDataSize > 0) {
                    users.addAll(newDataList)
                }
                val hasMore = newDataSize >= 1
                rootView.onLoadSuccess(startIndex, newDataSize, reset, hasMore)
            }

            /**
             * 错误回调
             *
             * @param code 错误码
             * @param message 错误信息
             * @param e 错误异常对象
             */
            override fun onError(code: Int, message: String?, e: Throwable?) {
                rootView.onLoadFailed(code, message ?: "", page == 1)
            }

        })
    }

    /**
     * 关注/取关
     *
     * @param position adapterpostion
     */
    override fun toggleFollow(position: Int) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= users.size) {
            return
        }

        val user = users[position]
        // A toggle still in flight blocks a new one on any row; that tap is dropped.
        if (followDisposable?.isDisposed == false) {
            return
        }
        // The copy goes to the request, so the list entry keeps its old relationship until a
        // result arrives.
        val temp = user.copy()

        // The requested state is the opposite of the current one: a followed user is unfollowed.
        followDisposable = followModel.followUser(temp, !RelationshipUtil.isFollowing(temp.relationship), object : ResultCallback<Int> {
            /**
             * 成功回调
             *
             * @param data 泛型对象
             */
            override fun onSuccess(data: Int?) {
                // The returned value becomes the entry's new relationship.
                user.relationship = data!!
                rootView.notifyItemChanged(position)
            }

            /**
             * 错误回调
             *
             * @param code 错误码
             * @param message 错误信息
             * @param e 错误异常对象
             */
            override fun onError(code: Int, message: String?, e: Throwable?) {
                when (code) {
                    // 508 adds the follow relation to the stored value and 509 removes it; other
                    // codes leave it unchanged.
                    508 -> {
                        //已经关注或已经取关了
                        user.relationship = RelationshipUtil.addFollowRelation(user.relationship)
                    }
                    509 -> {
                        //已经关注或已经取关了
                        user.relationship = RelationshipUtil.removeFollowRelation(user.relationship)
                    }
                    else -> {
                    }
                }
                // The row is redrawn from the list entry for every error code.
                rootView.notifyItemChanged(position)
                rootView.showMessage(
                    if (message.isNullOrEmpty()) {
                        // An empty or null message falls back to the generic failure string
                        // resource.
                        R.string.text_fail
                    } else {
                        message
                    }
                )
            }

        })
    }
}
