package unnamed

import android.content.Context
import android.os.Bundle
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import java.io.Serializable

/**
 * A page of posts: the presenter holds the list and pages through it, the view shows it.
 */
interface PostListContract {

    interface View {
        /** A page arrived: [len] posts from [index]; a refresh replaced the list. */
        fun onPageLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

        fun onLoadFailed(code: Int, msg: String, isRefresh: Boolean)

        fun onLoadMoreEnd(len: Int)

        fun notifyItemRangeChanged(index: Int, len: Int)

        fun notifyItemRangeInserted(index: Int, len: Int)

        fun notifyItemRangeRemoved(index: Int, len: Int)

        /** The number of posts changed (a post was removed). */
        fun onListSizeChanged()

        /** A like request failed: the post's like state is put back. */
        fun onLikeResult(post: PostInfoBean, position: Int, isAnim: Boolean)

        fun showMessage(msg: Any)

        /** Tells the pages around the list about a change ("update", "delete", "actionLike"). */
        fun postEvent(bundle: Bundle)

        fun getHostContext(): Context?
    }

    interface Presenter : BasePresenter<PostDetailInfo> {
        fun start()
        fun destroy()
        fun getDataList(): List<PostDetailInfo>
        fun setKeyword(keyword: String?)
        fun getRelationType(): Int
        fun currentRelationId(): String?
        fun followUser(position: Int, user: SimpleUserInfo)
        fun likePost(postInfo: PostInfoBean, position: Int)
        fun removePost(id: String)
        fun addPost(postInfo: PostDetailInfo)
        fun addPosts(list: MutableList<PostDetailInfo>)
        fun updatePostInfo(bean: PostInfoBean)
        fun updateGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>)
        fun deleteGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>)
        fun onItemUpdated(serializable: Serializable)
        fun onItemDeleted(serializable: Serializable)
        fun onPostShared(id: String)
    }
}
