package unnamed

import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean

/** A paged post list: its posts, the next page, and the actions on one post. */
interface PageView {

    fun loadNextPage()

    fun getPosts(): ArrayList<PostDetailInfo>

    fun deletePost(id: String)

    fun sharePost(id: String)

    fun likePost(postInfo: PostInfoBean, position: Int)

    fun updatePostInfo(bean: PostInfoBean)
}
