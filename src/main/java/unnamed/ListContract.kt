package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.m.group.model.PostInfoBean

/**
 * A paged list of posts: the rows it holds, the list it belongs to (typeId), and what a row's
 * buttons ask of it.
 */
interface ListContract {
    val items: List<MultiItemEntity>
    var typeId: String?

    fun loadNextPage()

    /** The post was shared: its share count goes up. */
    fun sharePost(id: String)

    fun updatePostAndNotify(bean: PostInfoBean)

    fun deletePost(id: String)

    fun likePost(postInfo: PostInfoBean, index: Int)
}
