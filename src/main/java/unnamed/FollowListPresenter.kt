/*
 * Drives a paged list of users for a follow or fans screen, so init must run first because it
 * creates dataList and repository. refresh and loadNextPage go through dispatchLoad to one
 * repository call, and the LoadPageCallback or RefreshPageCallback passed along writes results
 * into dataList and currentPage before telling rootView. toggleFollow sends one relationship
 * change at a time, and RelationChangeCallback updates the tapped item. onDestroy clears the
 * repository's disposables.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import io.reactivex.disposables.CompositeDisposable

class FollowListPresenter(val rootView: PostListView) : FollowListContract {
    lateinit var dataList: ArrayList<SimpleUserInfo>
    lateinit var repository: FollowRepository
    /**
     * Holds the last follow request; toggleFollow ignores taps while this request is not disposed.
     */
    private var pendingRequest: io.reactivex.disposables.Disposable? = null
    /**
     * Last page a callback confirmed; loadNextPage asks for currentPage + 1, so after a refresh
     * the next request is page 2.
     */
    var currentPage = 1
    override var userId: Long = 0L
    override var isFollow: Boolean = true
    var fromPageCode: Int = 0
    private var targetId = ""

    override fun init(userId: Long, pageCode: Int, isFolowPage: Boolean) {
        this.userId = userId
        this.fromPageCode = pageCode
        this.isFollow = isFolowPage
        dataList = ArrayList()
        repository = FollowRepository(CompositeDisposable())
    }

    override fun start() {
        updateTitle()
    }

    override fun refresh() {
        updateTitle()
        dispatchLoad(1)
    }

    override fun loadNextPage() {
        dispatchLoad(currentPage + 1)
    }

    private fun dispatchLoad(page: Int) {
        // Page code 42 loads by the string targetId from setTargetId; any other code loads by
        // userId.
        if (fromPageCode == 42) {
            requestByTargetId(page)
        } else {
            requestPage(page)
        }
    }

    override val dataItems: MutableList<SimpleUserInfo>
        get() = dataList

    override val isOwnProfile: Boolean
        get() = LoginManager.isCurrentUser(userId)

    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
    }

    /**
     * 关注 / 取消关注
     */
    override fun toggleFollow(position: Int) {

        // A position at or past the end is ignored, e.g. position 5 with 5 items returns.
        if (position >= dataList.size) {
            return
        }
        val item = dataList[position]

        // 已有请求未完成时，忽略重复操作
        if (pendingRequest?.isDisposed == false) return

        // 使用副本发起请求
        val followItem = item.copy()

        // Follows when the relationship is not a left relation and unfollows when it is; the
        // callback updates the original item, not the copy.
        val isLeft = RelationshipUtil.isLeftRelation(followItem.relationship)

        pendingRequest = repository.followUser(
            user = followItem,
            doFollow = !isLeft,
            callback = RelationChangeCallback(item, this, position),
        )
    }

    fun updateTitle() {
        val title = if (isFollow)
            rootView.getViewContext()?.getString(R.string.text_title_follows)
        else
            rootView.getViewContext()?.getString(R.string.text_title_fans)

        // For page code 42 the title becomes empty, and nothing is set when there is no view
        // context.
        if (fromPageCode == 42) {
            rootView.getViewContext()?.getString(R.string.text_circle_user_title) ?: return
            rootView.setTitle("")
            return
        }

        rootView.setTitle(title ?: "")
    }

    override fun setTargetId(targetId: String) {
        this.targetId = targetId

    }

    fun requestByTargetId(page: Int) {
        repository.fetchUserList(
            userId = targetId,
            page = page,
            callback = LoadPageCallback(page, this)
        )
    }

    fun requestPage(page: Int) {
        val callback = RefreshPageCallback(page, this)

        if (isFollow) {
            // The logged-in user's own follow list is fetched without a page argument, so page
            // reaches only the callback, which then reports no more pages.
            if (isOwnProfile) {
                repository.loadLoginUserFollowers(
                    callback = callback,
                    isRefresh = true
                )
            } else {
                repository.fetchFollowers(
                    userId = userId.toString(),
                    page = page,
                    callback = callback,
                )
            }
        } else {
            repository.fetchUserListById(
                userId = userId,
                page = page,
                callback = callback,
            )
        }
    }
}
