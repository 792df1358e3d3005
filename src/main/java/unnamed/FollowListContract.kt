package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.account.model.SimpleUserInfo

/**
 * Presenter of the follow / fans list page ([PostListView]). The page observes its lifecycle and
 * the list base pages it through [loadMore].
 */
interface FollowListContract : BasePresenter<SimpleUserInfo>, DefaultLifecycleObserver {
    var userId: Long
    var isFollow: Boolean
    val dataItems: MutableList<SimpleUserInfo>
    val isOwnProfile: Boolean

    fun init(userId: Long, pageCode: Int, isFolowPage: Boolean)

    fun start()

    fun loadNextPage()

    override fun loadMore() = loadNextPage()

    fun toggleFollow(position: Int)

    fun setTargetId(targetId: String)
}
