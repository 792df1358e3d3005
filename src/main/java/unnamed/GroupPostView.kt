package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean

import java.io.Serializable

interface GroupPostView : BasePresenter<PostDetailInfo> {

    /**
     * Null when there is no search keyword.
     */
    val searchKeyword: String?

    /** The live list the adapter shows. */
    val posts: List<PostDetailInfo>

    /** A model group changed: the posts that carry it are updated. */
    fun showGroupList(model: GroupModelSimpleBean<SimpleUserInfo>)

    /** A model group went away: it is cleared from the posts that carry it. */
    fun showGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>)

    /** Cancels pending requests and jobs. */
    fun refresh3()

    fun showPosts(list: List<PostDetailInfo>)

    fun showPostDetail(postInfo: PostDetailInfo)

    /** Removes what [info] names (a post or a model group). */
    fun showInfo(info: Serializable?)

    /** Updates what [info] names (a post or a model group). */
    fun showDetail(info: Serializable?)

    fun search(keyWord: String?)

    /**
     * The sort value may be null.
     */
    fun setSort(sort: Int?)

    fun deletePost(id: String)

    fun sharePost(id: String)

    fun updatePostInfo(bean: PostInfoBean)

    fun likePost(postInfo: PostInfoBean, position: Int)
}
