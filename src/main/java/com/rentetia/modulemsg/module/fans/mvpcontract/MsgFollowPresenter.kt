/*
 * Keeps a paged list of followed users for the view and lets the view toggle the follow relation
 * of a row. start registers with the EventBus and onDestroy unregisters it and releases both
 * repositories. Paging works as in the comment list: page 1 replaces the list, loadMore asks for
 * page + 1, and each success appends items and sends the inserted range to the view. Follow
 * toggles go through LoginRepository with a FollowRelationCallback that writes the result into the
 * row's user info and refreshes that row. RelationChangeEvent updates a matching row on the main
 * thread.
 */
package com.rentetia.modulemsg.module.fans.mvpcontract

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgFollowBean
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.disposables.CompositeDisposable
import unnamed.LoginRepository
import unnamed.MsgFollowContract
import unnamed.PageLoader
import unnamed.RelationChangeEvent
import unnamed.RelationshipUtil as RelationUtil
import unnamed.ResultCallback2 as ResultCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.lifecycle.LifecycleOwner

/**
 * 消息 粉丝列表 presenter.
 *
 * @param rootView View
 */
class MsgFollowPresenter(val rootView: MsgFollowContract.View) : MsgFollowContract.Presenter {
    private val dataList = mutableListOf<MsgFollowBean>()
    private val dataRepo = PageLoader(CompositeDisposable())
    /**
     * Nullable and always called with ?., so a null repository turns toggles into no-ops.
     */
    private var followRepo: LoginRepository? = LoginRepository()
    private var page = 1

    override fun start() {
        EventBus.getDefault().register(this)
    }

    override fun getDataList(): MutableList<MsgFollowBean> {
        return dataList
    }

    override fun refresh() {
        loadData(1)
    }

    override fun loadMore() {
        loadData(page + 1)
    }

    override fun toggleFollow(position: Int) {
        if (position >= dataList.size) {
            return
        }
        // Rows without followedUserInfo cannot be toggled and are skipped.
        val followedUserInfo = dataList[position].followedUserInfo ?: return
        val currentIsFollVal = RelationUtil.isFollowed(followedUserInfo.relationship)
        // The repository gets a copy with the opposite follow state requested, while the callback
        // holds the original object from dataList, so its writes change the row itself.
        val userInfo = followedUserInfo.copy()
        followRepo?.followUser(userInfo, !currentIsFollVal, FollowRelationCallback(followedUserInfo, this, position))
    }

    private fun loadData(targetPage: Int) {
        dataRepo.loadFollowList(targetPage, callback = object : ResultCallback<MutableList<MsgFollowBean>> {
            override fun onSuccess(data: MutableList<MsgFollowBean>?) {
                val isRefresh = targetPage == 1
                // On null data page moves only for a refresh, so a failed loadMore keeps the old
                // page for retry; the error carries code 0 and an empty message.
                if (data == null) {
                    if (isRefresh) {
                        page = targetPage
                    }
                    rootView.onLoadError(0, "", isRefresh)
                    return
                }

                page = targetPage
                if (isRefresh) {
                    rootView.showRefreshing()
                    dataList.clear()
                }
                val itemCount = data.size
                // Taken before appending so the range starts at the first new row, e.g. 15 held
                // plus 5 new gives start 15, count 5.
                val startPosition = dataList.size
                if (itemCount > 0) {
                    dataList.addAll(data)
                }
                // Only an empty page reports no more data.
                val hasMoreData = itemCount >= 1
                rootView.onDataLoaded(startPosition, itemCount, isRefresh, hasMoreData)
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                rootView.onLoadError(code, msg ?: "", targetPage == 1)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dataRepo.release()
        followRepo?.release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 关系变更
     *
     * @param event 信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RelationChangeEvent) {
        // Matches by userId, and only the first matching row is updated.
        val changePosition = dataList.indexOfFirst { item ->
            item.followedUserInfo?.userId == event.userInfo.userId
        }
        if (changePosition != -1) {
            val dataInfo = dataList[changePosition].followedUserInfo
            // The view is notified only when the relationship value actually differs.
            if (dataInfo?.relationship != event.userInfo.relationship) {
                dataInfo?.relationship = event.userInfo.relationship
                rootView.notifyItemChanged(changePosition)
            }
        }
    }

    /**
     *
     * 关注返回 Callback
     *
     * @property userInfo 用户信息
     * @property position 当前item位置
     */
    private class FollowRelationCallback(
        private val userInfo: SimpleUserInfo,
        private val presenter: MsgFollowPresenter,
        private val position: Int
    ) :
        ResultCallback<Int> {
        override fun onSuccess(data: Int?) {
            // Assumes a non-null result and stores it in the same SimpleUserInfo held by dataList,
            // then redraws the row.
            userInfo.relationship = data!!
            presenter.rootView.refreshItem(position)
        }

        override fun onFailure(code: Int, msg: String?, e: Throwable?) {
            // Code 508 moves the relationship with RelationUtil.toForward and 509 with toBackward;
            // other codes leave it as it was.
            if (code == 508) {
                userInfo.relationship = RelationUtil.toForward(userInfo.relationship)
            } else if (code == 509) {
                userInfo.relationship = RelationUtil.toBackward(userInfo.relationship)
            }
            // The row is redrawn on every failure, and the toast falls back to text_fail when msg
            // is null or empty.
            presenter.rootView.refreshItem(position)
            presenter.rootView.showToast(if (msg.isNullOrEmpty()) R.string.text_fail else msg)
        }
    }
}
