package unnamed

import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.module.postlist.base.mvpcontract.BasePostListPresenter

/**
 * The version notes' post list ("/group/versionPost"): the posts are paged as the base pages them;
 * the page hands it the posts it is told of (a new post, a new video post) and edits rows it
 * reads from [getItems] in place.
 */
class VersionPostListPresenter(
    rootView: PostListContract.View,
    circleRepository: CircleRepository,
    type: Int,
    typeId: String?
) : BasePostListPresenter(rootView, circleRepository, type, typeId) {

    /** A post the page was told of goes to the top of the list. */
    fun showPostDetail(postInfo: PostDetailInfo) {
        addPost(postInfo)
    }

    /** The posts shown, in list order. */
    fun getItems(): List<PostDetailInfo> = getDataList()
}
