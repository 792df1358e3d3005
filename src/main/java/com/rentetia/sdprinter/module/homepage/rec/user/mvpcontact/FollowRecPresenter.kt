/*
 * Loads recommended users page by page into one list that the activity's adapter displays, and
 * keeps each user's follow relationship in that list up to date. Loads are triggered by refresh(),
 * loadMore() and toggleFollow(). Their callbacks, and EventBus relation events, change userList in
 * place and then tell the view which positions changed. The lifecycle is paired: start() registers
 * with EventBus and loads page 1, while onDestroy, received because the activity adds this
 * presenter as a lifecycle observer, unregisters and releases both repositories.
 */
package com.rentetia.sdprinter.module.homepage.rec.user.mvpcontact

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libuser.model.bean.RecommendUserInfoBean
import com.rentetia.sdprinter.R
import org.greenrobot.eventbus.ThreadMode
import unnamed.CircleRepository
import unnamed.FollowContract
import unnamed.LoginRepository
import unnamed.RelationChangeEvent
import unnamed.RelationshipUtils
import unnamed.ResultCallback2 as ResultCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.lifecycle.LifecycleOwner

class FollowRecPresenter(rootView: FollowContract.View) : FollowContract.Presenter {
    val view: FollowContract.View = rootView

    private val recModel: CircleRepository = CircleRepository()
    /**
     * Shared with the adapter by reference; every position passed to the view indexes into this
     * list.
     */
    private var userList: ArrayList<RecommendUserInfoBean> = ArrayList()

    /**
     * Number of the last page that loaded successfully.
     */
    private var page: Int = 1

    override fun getDataList(): MutableList<RecommendUserInfoBean> {
        return userList
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        // For example, after page 2 succeeds this requests page 3; a failed request leaves page
        // unchanged, so the next load-more asks for the same number again.
        loadPage(page + 1)
    }

    override fun start() {
        EventBus.getDefault().register(this)
        refresh()
    }

    private fun loadPage(pageNum: Int) {
        followModel.getRecommendUsers(pageNum, callback = object : ResultCallback<List<RecommendUserInfoBean>?> {
            override fun onSuccess(result: List<RecommendUserInfoBean>?) {
                // page advances only on a successful response, including an empty one.
                page = pageNum
                val isRefresh: Boolean = pageNum == 1

                if (result != null) {
                    if (isRefresh) {
                        userList.clear()
                    }
                    // Worked example: with 20 users already listed and a page-3 result of 10,
                    // start is 20 and itemCount is 10; on refresh the list is cleared first, so
                    // start is 0.
                    val start = userList.size

                    userList.addAll(result)
                    // hasMore is true whenever this page returned at least one user, so only an
                    // empty page stops load-more.
                    view.onDataChanged(start, result.size, isRefresh, result.isNotEmpty())
                } else {
                    // A null result is reported as a failure with code 0 and an empty message.
                    view.onLoadFailed(0, "", isRefresh)
                }
            }

            override fun onError(errno: Int, error: String?, throwable: Throwable?) {
                view.onLoadFailed(errno, error ?: "", (pageNum == 1))
            }

        })
    }

    private val followModel: LoginRepository = LoginRepository()
    override fun toggleFollow(position: Int, user: SimpleUserInfo) {
        // Sends the opposite of the current RelationshipUtils.isFollow() state, so each tap toggles.
        followModel.followUser(user, !RelationshipUtils.isFollow(user.relationship), object : ResultCallback<Int> {
            override fun onSuccess(result: Int?) {
                user.relationship = result!!
                view.onItemRangeChanged(position, 1)
            }

            override fun onError(errno: Int, error: String?, throwable: Throwable?) {
                // Some error codes still change the relationship state
                when (errno) {
                    508 -> {
                        user.relationship = RelationshipUtils.unFollow(user.relationship)
                    }
                    509 -> {
                        user.relationship = RelationshipUtils.beFollow(user.relationship)
                    }
                    else -> {}
                }
                view.onItemRangeChanged(position, 1)
                // Passes either the string resource id or the server's message; the view shows it
                // as a toast.
                view.showError(if (error.isNullOrEmpty()) R.string.text_fail else error)
            }

        })
    }

    /**
     * Delivered on the main thread, so userList and the view are touched from the same thread as
     * the other callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RelationChangeEvent) {
        val changedRelation = event.userInfo
        for (i in userList.indices) {
            val item = userList[i]
            // Every row whose userInfo equals the event's user is checked; a row is updated and
            // rebound only when its relationship actually differs.
            if (changedRelation == item.userInfo) {
                if (item.userInfo == null
                    || item.userInfo!!.relationship != changedRelation.relationship) {
                    item.userInfo?.relationship = changedRelation.relationship
                    view.onItemRangeChanged(i, 1)
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)

        // Clears the recommendation repository's disposables and releases the follow repository
        // after unregistering from EventBus.
        recModel.clearDisposables()
        followModel.release()
    }

}
