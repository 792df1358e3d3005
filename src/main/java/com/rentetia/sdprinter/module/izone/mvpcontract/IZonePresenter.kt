/*
 * Drives a user profile screen by holding one UserInfoBean, loading fresh data for it from
 * UserRepository and passing results to the view. bindUserInfo must run first, since it sets the
 * lateinit user and repository that every other method reads. Follow, block and unblock send
 * requests and, on success, update the bean's relationship fields before notifying the view. Count
 * changes arrive as UserCountUpdateEvent and are applied only for the same user id. Lifecycle
 * callbacks run a pending refresh on resume and clear the repository's subscriptions on destroy.
 */
package com.rentetia.sdprinter.module.izone.mvpcontract

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.account.model.UserInfoBean
import com.rentetia.baselibrary.events.UserCountUpdateEvent
import com.rentetia.sdprinter.R
import org.greenrobot.eventbus.EventBus
import unnamed.AccountManager
import unnamed.RelationshipUtil as BlackListUtils
import unnamed.BlackListRepository as BlockRepository
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import unnamed.IZoneContract
import unnamed.ResultCallback2 as ResultCallback
import com.rentetia.account.model.AdminLoginInfoBeanNew
import unnamed.UserRepository
import unnamed.UserSession

class IZonePresenter(rootView: IZoneContract.View): IZoneContract.Presenter {

    val view: IZoneContract.View = rootView

    /**
     * Remembers a refresh asked for while the screen was not visible, so onResume can run it
     * later.
     */
    private var pendingResume = false

    private lateinit var mRepository: UserRepository
    /**
     * Holds the follow request in flight; follow returns early while it is not yet disposed, so
     * taps during a request are ignored.
     */
    private var disposable: Disposable?= null

    private lateinit var mUserInfo: UserInfoBean

    private val blockRepository = BlockRepository()

    /**
     * Each bind creates a new repository with its own CompositeDisposable, and that is the one
     * onDestroy clears.
     */
    override fun bindUserInfo(userInfo:UserInfoBean) {
        this.mUserInfo = userInfo
        mRepository = UserRepository(CompositeDisposable())
    }

    override fun userId(): Long {
        return mUserInfo.userId
    }

    override fun isSelf(): Boolean {
        return UserSession.isCurrentUser(mUserInfo.userId)
    }

    override fun isBlacklisted(): Boolean {
        return BlackListUtils.isBlocked(mUserInfo.blackRelationship)
    }

    /**
     * 如果是自己账号，刷新账号信息
     */
    private fun refreshAdminInfo() {
        // Only the own account's data is refreshed from the session; for other users neither the
        // bean nor the view is touched.
        if (!isSelf()) return

        AccountManager.UserSession.adminInfo()?.let { mUserInfo.updateUserInfo(it.base) }
        view.onUserInfoRefreshed(mUserInfo)

    }

    override fun start() {
        // A zero id means there is nothing to fetch, so the bean is reported as loaded at once
        // with no loading indicator.
        if (mUserInfo.userId==0L){//没有用户信息
            view.onUserInfoLoaded(mUserInfo, true)
            return
        }

        view.showLoading()
        loadUserInfo()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Passes the stored flag back in, so a refresh left pending fires once the owner is
        // RESUMED, and the flag is cleared.
        if (shouldRefresh(pendingResume, owner.lifecycle.currentState == Lifecycle.State.RESUMED)) {
            view.onRefresh(0)
        }
    }

    override fun shouldRefresh(pendingRefresh: Boolean, userVisible: Boolean): Boolean {
        // Stores the flag first and clears it only when returning true: (true, false) keeps
        // pendingResume true and returns false, and a later (true, true) returns true and resets
        // it to false.
        pendingResume = pendingRefresh
        return if (pendingRefresh && userVisible) {
            pendingResume = false
            true
        } else {
            false
        }
    }

    private fun loadUserInfo() {
        mRepository.getUserInfo(mUserInfo.userId, object : ResultCallback<AdminLoginInfoBeanNew> {
            override fun onSuccess(result: AdminLoginInfoBeanNew?) {
                // A null result is routed to onFailure with code 0 and no message, so the view
                // gets the generic failure text.
                if (result!=null){
                    mUserInfo.updateUserInfoNew(result)
                    view.onUserInfoLoaded(mUserInfo, true)
                    view.hideLoading()
                    //同步计数
                    EventBus.getDefault().post(UserCountUpdateEvent(mUserInfo.userId, mUserInfo.followCount,
                        mUserInfo.fansCount, mUserInfo.likeCount))
                }else{
                    onFailure(0,null,null)
                }
            }

            override fun onFailure(code: Int, msg: String?, error: Throwable?) {
                // The view still gets the bean with its existing data and loading is hidden, so
                // the screen leaves its loading state on error.
                view.onUserInfoLoaded(mUserInfo, true)
                view.hideLoading()
                // Uses the server message when present, otherwise a string resource id.
                view.onEvent(msg ?: R.string.text_tip_fail_get_user_info)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mRepository.clearDisposables()
    }

    override fun onRefresh() {
        refreshAdminInfo()
    }

    override fun onUserCountUpdate(event: UserCountUpdateEvent) {
        // Events for other users are ignored; the event's modelLikeCount is what feeds likeCount.
        if (event.userId == mUserInfo.userId) {
            with(mUserInfo) {
                fansCount = event.fansCount
                followCount = event.followCount
                likeCount = event.modelLikeCount
                view.updateCounts(followCount, fansCount, likeCount)
            }
        }
    }

    override fun follow(){
        if (disposable!=null && !disposable!!.isDisposed){
            return
        }
        // The first argument true marks a request in progress, shown with the follow state from
        // before the toggle.
        view.updateFollowState(true,mUserInfo.isFollow())

        val info: SimpleUserInfo? = mUserInfo.getSimpleUserInfo()
        if (info != null) {
            // Requests the opposite of the current follow state; on success the returned
            // relationship replaces the local one, so isFollow then reflects the server.
            disposable = mRepository.followUser(info, !mUserInfo.isFollow(),object :
                ResultCallback<Int> {
                override fun onSuccess(result: Int?) {
                    mUserInfo.relationship = result!!
                    view.updateFollowState(false,mUserInfo.isFollow())
                }

                override fun onFailure(code: Int, msg: String?, error: Throwable?) {
                    view.updateFollowState(false,mUserInfo.isFollow())
                    // An empty or null message falls back to the generic failure resource.
                    view.onEvent(if (TextUtils.isEmpty(msg)) R.string.text_fail else msg!!)
                }
            })
        }
    }

    override fun user(): UserInfoBean {
        return mUserInfo
    }

    override fun block(){
        blockRepository.setBlock(mUserInfo.userId,true,object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // The local relationship changes only after the server confirms, and on failure it
                // is left as it was.
                mUserInfo.blackRelationship = BlackListUtils.block(mUserInfo.blackRelationship)
                view.onEvent(R.string.m_user_tips_block_success)
                view.onUserInfoUpdated(mUserInfo)
            }

            override fun onFailure(code: Int, msg: String?, error: Throwable?) {
                view.onEvent(R.string.m_user_tips_block_fail)
            }

        })
    }

    override fun unblock() {
        blockRepository.setBlock(mUserInfo.userId,false,object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // Mirrors block: blackRelationship is cleared through BlackListUtils only after a
                // successful request.
                mUserInfo.blackRelationship = BlackListUtils.unblock(mUserInfo.blackRelationship)
                view.onEvent(R.string.m_user_tips_success_unblock)
                view.onUserInfoUpdated(mUserInfo)
            }

            override fun onFailure(code: Int, msg: String?, error: Throwable?) {
                view.onEvent(R.string.m_user_tips_fail_unblock)
            }

        })
    }
}
