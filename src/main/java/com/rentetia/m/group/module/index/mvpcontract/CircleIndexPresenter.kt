/*
 * Presenter for the circle index page. start shows loading and fetches the columns; a successful
 * column fetch, even an empty one, chains into loadCircleDetail(true), which caches the group info
 * and author and passes the body to the view. joinCircle asks the repository for the opposite
 * membership state, then flips the cached bean's isJoined, adjusts a net-change counter and
 * reloads the detail. setGroupId must run before start, refresh or loadCircleDetail, because mId
 * is lateinit and reading it earlier throws.
 */
package com.rentetia.m.group.module.index.mvpcontract

import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.helper.SendContentHelper
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.m.group.helper.CircleMenuHelper
import com.rentetia.m.group.model.CircleColumnInfoBean
import com.rentetia.m.group.model.CircleItemBean
import com.rentetia.m.group.model.GroupInfoBean
import unnamed.CircleContract
import unnamed.CircleRepository
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UserSession

/**
 * 圈子首页的 Presenter 实现。
 *
 * 职责总览：
 * - 负责对接仓库 [CircleRepository] 拉取数据，并将结果转化为适配视图层的 UI 状态。
 * - 缓存列表模块所需的中间态数据（栏目列表、当前作者信息、分享参数），并暴露给 View。
 * - 统一处理错误回调，交由 View 层展示。
 */
class CircleIndexPresenter(
    val rootView: CircleContract.View,
    private val mCircleRepository: CircleRepository,
) : CircleContract.Presenter {

    /** 当前圈子实体信息。 */
    private var groupInfo: GroupInfoBean? = null

    /** 分享参数缓存。 */
    private var shareParam: ShareParamBean? = null

    /** 当前圈子 ID。 */
    private lateinit var mId: String

    /** 记录加入/退出操作带来的净变化。 */
    private var joinCount = 0

    /** 缓存当前圈子所属用户信息。 */
    private var currentUser: SimpleUserInfo? = null

    /** 栏目列表缓存，供 View 层直接复用。 */
    private val columns = ArrayList<CircleColumnInfoBean>()

    /**
     * 外部注入圈子 ID，为后续一系列网络请求准备参数。
     *
     * @param id 圈子唯一标识
     */
    fun setGroupId(id: String) {
        // Must be called before any load; every repository request reads this id.
        this.mId = id
    }

    /**
     * 页面初始化入口：展示加载 + 触发首次加载。
     */
    override fun start() {
        rootView.showLoading()
        loadColumns()
    }

    /**
     * 对外暴露的刷新入口，复用首次加载流程。
     */
    override fun refresh() {
        loadColumns()
    }

    /**
     * 判断加入状态是否发生过变化。
     */
    override fun hasJoinCount(): Boolean = joinCount != 0

    /**
     * 判断当前登录用户是否为圈子所有者。
     */
    override fun isOwner(): Boolean =
        groupInfo?.authorUserId == UserSession.getLoginToken()?.userId

    /**
     * 获取当前圈子实体。
     */
    override fun getGroupInfo(): GroupInfoBean? = groupInfo

    /**
     * 懒加载构建分享参数。
     */
    override fun getShareParam(): ShareParamBean? {
        // Built on first use once groupInfo exists and cached after that; later detail loads do
        // not rebuild it. While groupInfo is null it stays null and is retried on the next call.
        if (shareParam == null) {
            shareParam = groupInfo?.let {
                val title = it.name
                // An empty description is replaced with fixed promotional text.
                val desc = it.description.ifEmpty { "示例App，身边喜欢3D打印的人都在玩了" }
                val shareUrl = CircleMenuHelper.getShareUrlPrefix() + it.id
                ShareParamBean(title, desc, shareUrl, it.avatar, byteArrayOf())
            }
        }
        return shareParam
    }

    /**
     * 当前圈子的运营栏目列表。
     */
    override fun getColumns(): List<CircleColumnInfoBean> = columns

    /**
     * 圈子所属用户，对外提供用于展示昵称等信息。
     */
    override fun getCurrentUser(): SimpleUserInfo? = currentUser

    /**
     * 拉取圈子详情，并将结果同步给 [CircleContract.View]。
     *
     * @param isRefresh 标识本次是否属于刷新场景。
     */
    override fun loadCircleDetail(isRefresh: Boolean) {
        mCircleRepository.getCircleDetail(
            mId,
            object : ResultCallback<CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>> {
                override fun onSuccess(body: CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>?) {
                    // A null body is ignored and the view gets no callback.
                    if (body != null) {
                        // Throws if the response has no item.
                        groupInfo = body.item!!
                        currentUser = body.authorUser
                        rootView.showGroupInfo(body, isRefresh)
                    }
                }
                override fun onFailure(code: Int, errMsg: String?, throwable: Throwable?) {
                    rootView.showError(code, errMsg ?: "")
                }
            })
    }

    /**
     * 更新关注数量，内部根据当前关注状态做自加减。
     */
    override fun updateJoinCount(isJoin: Boolean) {
        // The argument is the state before the toggle: true means leaving, so the count drops by
        // 1. For example, joining and then quitting goes 0 → 1 → 0, so hasJoinCount returns false
        // again.
        joinCount = if (isJoin) joinCount - 1 else joinCount + 1
    }

    /**
     * 加入或退出圈子，并在回调中同步 UI 状态或错误提示。
     *
     * @param clickType 点击来源，非空时在成功后回调 View。
     */
    override fun joinCircle(circle: GroupInfoBean, clickType: SendContentHelper.ClickType?) {
        // Requests the opposite of the cached state.
        mCircleRepository.joinOrQuit(circle.id, !circle.isJoined, object : ResultCallback<Boolean> {
            override fun onSuccess(body: Boolean?) {
                // The count is updated with the old state, then the bean is flipped, then the
                // detail is reloaded as a non-refresh.
                updateJoinCount(circle.isJoined)
                circle.isJoined = !circle.isJoined
                loadCircleDetail(false)
                if (clickType != null) {
                    rootView.onJoinFinished(clickType)
                }
            }
            override fun onFailure(code: Int, errMsg: String?, throwable: Throwable?) {
                rootView.onJoinError(code, errMsg ?: "")
                // The bean was not flipped on failure, so this restores the button to its previous
                // state.
                rootView.updateFollowState(circle.isJoined)
            }
        })
    }

    /**
     * 释放仓库资源。
     */
    override fun onDestroy(owner: LifecycleOwner) {
        mCircleRepository.dispose()
    }

    private fun loadColumns() {
        mCircleRepository.fetchColumns(mId,
            object : ResultCallback<CommonListBean<CircleColumnInfoBean>> {
                override fun onSuccess(body: CommonListBean<CircleColumnInfoBean>?) {
                    if (body != null) {
                        val list = body.list
                        // A null or empty list keeps the previously cached columns rather than
                        // clearing them.
                        if (!list.isNullOrEmpty()) {
                            columns.clear()
                            columns.addAll(list)
                        }
                    }
                    // Detail loading runs even when the body is null; only a failure stops the
                    // chain.
                    loadCircleDetail(true)
                }
                override fun onFailure(code: Int, errMsg: String?, throwable: Throwable?) {
                    rootView.showError(code, errMsg ?: "")
                }
            })
    }
}
