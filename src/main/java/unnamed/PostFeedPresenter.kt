package unnamed

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import java.io.Serializable

/**
 * Base of the community feed presenters: holds the feed's list and pages it through [loadPage]
 * (what a page is depends on [getPageType], [getRelationId] and [getSearchKeywords]), tells the
 * other feeds of a changed or removed item through the view's dispatchMsg (key "update" or
 * "delete"), and sends the like of a row.
 */
abstract class PostFeedPresenter<T>(
    private val rootView: PostListView4<T>,
    private val repository: CircleRepository,
    private val pageType: BlogFromType,
    private val relationId: String?,
    private val searchKeywords: String?
) : ListPresenter2<T> {

    private val dataList = ArrayList<T>()

    private var page = 1

    override fun getDataList(): ArrayList<T> = dataList

    fun getRootView(): PostListView4<T> = rootView

    fun getRepository(): CircleRepository = repository

    fun getPageType(): BlogFromType = pageType

    fun getRelationId(): String? = relationId

    fun getSearchKeywords(): String = searchKeywords ?: ""

    abstract fun loadPage(page: Int)

    abstract fun onPostUpdated(bean: PostInfoBean)

    abstract fun removePost(id: String)

    abstract fun incrementSharedNumber(id: String)

    abstract fun prependPost(postInfo: PostDetailInfo)

    abstract fun prependPosts(list: List<PostDetailInfo>)

    /** An item was removed in another feed. */
    abstract fun removeItem(item: Serializable?)

    /** An item was changed in another feed. */
    abstract fun updateItem(item: Serializable?)

    override fun refresh() {
        page = 1
        loadPage(page)
    }

    override fun loadMore() {
        page++
        loadPage(page)
    }

    override fun deletePost(id: String) = removePost(id)

    override fun updatePost(post: PostInfoBean) = onPostUpdated(post)

    /** The view has already turned the like; 1 likes and 2 unlikes. A failure turns it back. */
    override fun likePost(post: PostInfoBean, position: Int) {
        repository.postAction(post.id, if (post.isLike) 1 else 2, object : ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) {
                sendItemUpdateMsg(post, true)
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                rootView.togglePostLikeState(post, position)
                rootView.showError(errorInfo)
            }
        })
    }

    /** Tells the other feeds that [item] changed (true) or went away (false). */
    fun sendItemUpdateMsg(item: Serializable, isUpdate: Boolean) {
        rootView.dispatchMsg(Bundle().apply { putSerializable(if (isUpdate) "update" else "delete", item) })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
    }
}
