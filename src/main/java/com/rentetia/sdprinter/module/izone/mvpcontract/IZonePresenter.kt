package com.rentetia.sdprinter.module.izone.mvpcontract

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.UserInfoBean
import com.rentetia.baselibrary.events.UserCountUpdateEvent
import com.rentetia.sdprinter.R
import org.greenrobot.eventbus.EventBus
import unnamed.AccountManager
import unnamed.BlackListUtils
import unnamed.BlockRepository
import unnamed.Disposable
import io.reactivex.disposables.CompositeDisposable
import unnamed.IZoneContract
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SimpleUserConverter
import unnamed.UserRepository
import unnamed.UserUtils

class IZonePresenter(rootView: IZoneContract.View): IZoneContract.Presenter {

    val view: IZoneContract.View = rootView

    private var pendingResume = false

    private lateinit var mRepository: UserRepository
    private var disposable: Disposable?= null

    private lateinit var mUserInfo: UserInfoBean

    private val blockRepository = BlockRepository()

    /**
     * Must run before any other method. mUserInfo and mRepository are lateinit, and reading them
     * earlier throws.
     */
    override fun bindUserInfo(userInfo:UserInfoBean) {
        this.mUserInfo = userInfo
        mRepository = UserRepository(CompositeDisposable())
    }

    override fun userId(): Long {
        return mUserInfo.userId
    }

    override fun isSelf(): Boolean {
        return UserUtils.isLoginUser(mUserInfo.userId)
    }

    override fun isBlacklisted(): Boolean {
        return BlackListUtils.isBlocked(mUserInfo.blackRelationship)
    }

    /**
     * 如果是自己账号，刷新账号信息
     */
    private fun refreshAdminInfo() {
        // Admin session info is merged only for the logged-in user's own profile.
        if (!isSelf()) return

        AccountManager.UserSession.adminInfo()?.let { mUserInfo.updateUserInfo(it.base) }
        view.refreshUserInfo(mUserInfo)

    }

    override fun start() {
        // A userId of 0 means no user is bound, so the given info is shown without loading.
        if (mUserInfo.userId==0L){//没有用户信息
            view.showUserInfo(mUserInfo)
            return
        }

        view.showLoading()
        loadUserInfo()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (shouldRefresh(pendingResume, owner.lifecycle.currentState == Lifecycle.State.RESUMED)) {
            view.onResumeRefresh()
        }
    }

    /**
     * Stores the pending flag and returns true only when a refresh is pending and the page is
     * visible, then clears it. For example, (true, false) keeps it pending, and a later (true,
     * true) returns true and resets it to false.
     */
    override fun shouldRefresh(pendingRefresh: Boolean, userVisible: Boolean): Boolean {
        pendingResume = pendingRefresh
        return if (pendingRefresh && userVisible) {
            pendingResume = false
            true
        } else {
            false
        }
    }

    private fun loadUserInfo() {
        mRepository.loadUser(mUserInfo.userId, object : ResultCallback<UserInfoBean> {
            override fun onSuccess(result: UserInfoBean?) {
                // A null result is treated as a failure with code 0.
                if (result!=null){
                    mUserInfo.updateUserInfo(result)
                    view.showUserInfo(mUserInfo)
                    view.hideLoading()
                    //同步计数
                    EventBus.getDefault().post(UserCountUpdateEvent(result.userId, result.followCount,
                        result.fansCount, result.likeCount))
                }else{
                    onFailure(0,null,null)
                }
            }

            override fun onFailure(code: Int, msg: String?, error: Throwable?) {
                // Even on failure the bound info is shown and loading hidden, so the page never
                // stays blank.
                view.showUserInfo(mUserInfo)
                view.hideLoading()
                // With no server message, the resource id is shown instead.
                view.showMessage(msg ?: R.string.text_tip_fail_get_user_info)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mRepository.dispose()
    }

    override fun onRefresh() {
        refreshAdminInfo()
    }

    override fun onUserCountUpdate(event: UserCountUpdateEvent) {
        // Events for other users are ignored. likeCount is taken from modelLikeCount.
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
        // While a follow request is still in flight, repeated taps are ignored.
        if (disposable!=null && !disposable!!.isDisposed){
            return
        }
        view.setFollowLoading(true,mUserInfo.isFollow)

        val info = SimpleUserConverter.convert(mUserInfo)
        if (info != null) {
            // Requests the opposite of the current follow state. The stored relationship then
            // comes from the server result.
            disposable = mRepository.updateFollow(info, !mUserInfo.isFollow,object :
                ResultCallback<Int> {
                override fun onSuccess(result: Int?) {
                    mUserInfo.relationship = result!!
                    view.setFollowLoading(false,mUserInfo.isFollow)
                }

                override fun onFailure(code: Int, msg: String?, error: Throwable?) {
                    view.setFollowLoading(false,mUserInfo.isFollow)
                    view.showMessage(if (TextUtils.isEmpty(msg)) R.string.text_fail else msg!!)
                }
            })
        }
    }

    override fun user(): UserInfoBean {
        return mUserInfo
    }

    override fun block(){
        blockRepository.updateBlock(mUserInfo.userId,true,object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // The local block state changes only after the server confirms.
                mUserInfo.blackRelationship = BlackListUtils.block(mUserInfo.blackRelationship)
                view.showMessage(R.string.m_user_tips_block_success)
                view.onUserInfoChanged(mUserInfo)
            }

            override fun onFailure(code: Int, msg: String?, error: Throwable?) {
                view.showMessage(R.string.m_user_tips_block_fail)
            }

        })
    }

    override fun unblock() {
        blockRepository.updateBlock(mUserInfo.userId,false,object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                mUserInfo.blackRelationship = BlackListUtils.unblock(mUserInfo.blackRelationship)
                view.showMessage(R.string.m_user_tips_success_unblock)
                view.onUserInfoChanged(mUserInfo)
            }

            override fun onFailure(code: Int, msg: String?, error: Throwable?) {
                view.showMessage(R.string.m_user_tips_fail_unblock)
            }

        })
    }
}
