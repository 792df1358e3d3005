/*
 * Drives a list of the users a profile follows, its fans, or the members of a circle, chosen by
 * isFollow and listType, and toggles follow state per row. init must run first, because it creates
 * the list and the FollowRepository held in lateinit fields. start and refresh also set the view's
 * title. loadPage picks the repository call and feeds the result into a shared callback, or a near
 * copy of it for circle members, which replaces or appends rows and reports the range through
 * onDataChanged. When the signed-in user refreshes their own list, the total is also written into
 * the cached admin info and a UserCountUpdateEvent is posted.
 */
package com.rentetia.moduleuser.module.follow.mvpcontract

import android.text.TextUtils
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.events.UserCountUpdateEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.moduleuser.R
import unnamed.AccountManager
import unnamed.FollowContract
import unnamed.FollowRepository
import unnamed.RelationUtil
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UserHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner

class FollowPresenter(rootView : FollowContract.View) : FollowContract.Presenter {

    val rootView : FollowContract.View = rootView

    private var listType: Int = 0
    private var isFollow : Boolean = true
    private var userId : Long = 0
    private lateinit var mDataList : ArrayList<SimpleUserInfo>
    private lateinit var mRepository : FollowRepository
    /**
     * Holds the pending follow request. While it is not disposed, toggleFollow ignores new taps.
     */
    private var disposable: Disposable? = null
    private var page: Int = 1

    fun init(userId : Long, listType: Int, isFollow : Boolean) {
        this.userId = userId
        this.listType = listType
        this.isFollow = isFollow
        mDataList = ArrayList()
        mRepository = FollowRepository(CompositeDisposable())
    }

    override fun start() {
        updateTitle()
    }

    /**
     * A null context gives a null title, which becomes an empty string. For list type 42 the title
     * is set to empty only when the circle title resource resolves, and is otherwise left
     * unchanged.
     */
    private fun updateTitle() {
        val title: String? = if (isFollowTab()) {
            rootView.context?.getString(R.string.text_title_follows)
        } else {
            rootView.context?.getString(R.string.text_title_fans)
        }
        // 42 表示圈子成员列表
        if (listType == 42) {
            if (rootView.context?.getString(R.string.text_circle_user_title) != null) {
                rootView.setTitle("")
            }
        } else {
            rootView.setTitle(title ?: "")
        }
    }

    override fun getDataList(): List<SimpleUserInfo> = mDataList

    override fun getUserId(): Long = userId

    override fun isSelf(): Boolean = UserHelper.isCurrentUser(userId)

    override fun isFollowTab(): Boolean = isFollow

    override fun refresh() {
        updateTitle()
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(page + 1)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mRepository.release()
    }

    override fun toggleFollow(position: Int) {
        // A position at or past the end of the list is ignored.
        if (position >= mDataList.size) {
            return
        }
        val userBean = mDataList[position]
        disposable?.let {
            if (!it.isDisposed) {
                return
            }
        }
        // The request gets a copy, so the row's own object changes only when the callback writes
        // the outcome. The target state is the opposite of the current relationship.
        val userCopy = userBean.copy()
        val follow: Boolean = RelationUtil.isFollowed(userCopy.relationship)
        disposable = mRepository.follow(userCopy, !follow, object: ResultCallback<Int> {
            override fun onSuccess(integer: Int?) {
                // The returned relationship value replaces the row's, and a null result makes the
                // !! throw.
                userBean.relationship = integer!!
                rootView.onItemChanged(position)
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                when (code) {
                    508 -> { // 说明已经关注
                        userBean.relationship = RelationUtil.toFollowed(userBean.relationship)
                    }
                    509 -> { // 说明已经未关注
                        userBean.relationship = RelationUtil.toUnfollowed(userBean.relationship)
                    }
                }
                // The row is redrawn in every case. The server message is shown, or the generic
                // fail text when the message is empty.
                rootView.onItemChanged(position)
                rootView.showError(if (TextUtils.isEmpty(msg)) R.string.text_fail else msg!!)
            }
        })
    }

    private fun loadPage(page: Int) {
        val listCallback: ResultCallback<CommonListBean<SimpleUserInfo>> = object : ResultCallback<CommonListBean<SimpleUserInfo>> {
            override fun onSuccess(bean: CommonListBean<SimpleUserInfo>?) {
                val isRefresh = page == 1
                if (bean == null) {
                    // As in the other list presenters, a null reply resets the page only on a
                    // refresh, so the next loadMore asks again for a later page that failed.
                    if (isRefresh) {
                        this@FollowPresenter.page = page
                    }
                    rootView.onLoadFailed(0, "", isRefresh)
                    return
                }
                this@FollowPresenter.page = page
                if (isRefresh) {
                    mDataList.clear()
                }
                val startIndex: Int = mDataList.size
                val list = bean.list as List<SimpleUserInfo>
                val count = list.size
                if (count > 0) {
                    mDataList.addAll(list)
                }
                // The user's own follow list is requested without a page number, so hasMore is
                // forced to false for it.
                val hasMore = if (isFollow && UserHelper.isCurrentUser(userId)) {
                    false
                } else {
                    count >= 1
                }
                // bean.count is taken as the total. The cached admin info is updated only when the
                // signed-in user refreshes their own list, and the event carries all three counts.
                if (isRefresh && UserHelper.isCurrentUser(userId)) {
                    val adminInfoBean = AccountManager.getAdminInfo()
                    if (null != adminInfoBean) {
                        if (isFollow) {
                            adminInfoBean.followCount = bean.count
                        } else {
                            adminInfoBean.fansCount = bean.count
                        }
                        EventBus.getDefault().post(UserCountUpdateEvent(this@FollowPresenter.userId, adminInfoBean.followCount, adminInfoBean.fansCount, adminInfoBean.modelLikeCount))
                    }
                }
                rootView.onDataChanged(startIndex, count, isRefresh, hasMore)
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                rootView.onLoadFailed(code, msg ?: "", page == 1)
            }
        }
        // The order is: own follow list, another user's follow list, circle members for listType
        // 42, and otherwise fans. The circle case is reached only when isFollow is false.
        if (isFollow) {
            if (isSelf()) {
                mRepository.getMyFollowList(listCallback, true)
            } else {
                mRepository.getFollowList(userId.toString(), page, callback = listCallback)
            }
        } else if (listType == 42) {
            // This callback mirrors listCallback but treats a null list as empty and skips the
            // count update. Since isFollow is false here, hasMore is simply count >= 1.
            mRepository.getCircleFollowList(userId.toString(), page, callback = object : ResultCallback<CommonListBean<SimpleUserInfo>> {
                override fun onSuccess(bean: CommonListBean<SimpleUserInfo>?) {
                    val isRefresh = page == 1
                    if (bean == null) {
                        if (isRefresh) {
                            this@FollowPresenter.page = page
                        }
                        rootView.onLoadFailed(0, "", isRefresh)
                        return
                    }
                    this@FollowPresenter.page = page
                    if (isRefresh) {
                        mDataList.clear()
                    }
                    val startIndex: Int = mDataList.size
                    val list = bean.list ?: arrayListOf()
                    val count = list.size
                    if (count > 0) {
                        mDataList.addAll(list)
                    }
                    val hasMore = if (isFollow && UserHelper.isCurrentUser(userId)) {
                        false
                    } else {
                        count >= 1
                    }
                    rootView.onDataChanged(startIndex, count, isRefresh, hasMore)
                }

                override fun onError(code: Int, msg: String?, e: Throwable?) {
                    rootView.onLoadFailed(code, msg ?: "", page == 1)
                }
            })
        } else {
            mRepository.getFansList(userId, page, callback = listCallback)
        }
    }
}
