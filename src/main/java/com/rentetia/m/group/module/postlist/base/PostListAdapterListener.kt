package com.rentetia.m.group.module.postlist.base

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.m.group.adapter.CircleHomeAdapter
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.module.post.PostDetailActivity
import com.rentetia.model.bean.GroupModelSimpleBean
import unnamed.GroupRouter
import unnamed.LoginManager
import unnamed.PicturePreviewLauncher
import unnamed.PrintActionHandler

/**
 * The clicks inside the rows of a BasePostListFragment: menu, share, like, comment, author, pictures
 * and model group.
 */
class PostListAdapterListener(
    private val fragment: BasePostListFragment,
    adapter: CircleHomeAdapter,
    context: Context, lifecycle: Lifecycle,
    manager: FragmentManager
) : PrintActionHandler(context, lifecycle, manager) {

    private fun isMine(post: PostInfoBean) = post.authorUserId == LoginConstant.getLoginTokenInfo()?.userId

    override fun onPostClick(position: Int, postInfoBean: MultiItemEntity, groupModel: GroupModelSimpleBean<SimpleUserInfo>?) {
        val post = postInfoBean as? PostInfoBean ?: return
        fragment.showMoreDialog(isMine(post), position, post, groupModel)
    }

    override fun onShareClick(position: Int, postInfoBean: MultiItemEntity) {
        val post = postInfoBean as? PostInfoBean ?: return
        fragment.onMoreClick(isMine(post), post)
    }

    override fun onLikeClick(position: Int, postInfoBean: MultiItemEntity) {
        // The like needs a logged-in user; the row shows the new state before the request returns.
        if (!LoginManager.ensureLoggedIn(fragment, 3)) return
        val post = postInfoBean as? PostInfoBean ?: return
        fragment.updatePost(post, position, true)
        fragment.presenter.likePost(post, position)
    }

    override fun onCommentClick(position: Int, item: PostDetailInfo, isPlaying: Boolean, currentPlayTime: Long) {
        PostDetailActivity.launch(fragment, item, 1111, -1, isPlaying, currentPlayTime, true)
    }

    override fun onUserClick(position: Int, userInfo: SimpleUserInfo) {
        GroupRouter.openUserProfile(context, userInfo)
    }

    override fun onImageClick(index: Int, list: List<String>) {
        PicturePreviewLauncher.openPreview(index, list, context)
    }

    override fun onGroupClick(groupModel: GroupModelSimpleBean<SimpleUserInfo>) {
        GroupRouter.openPostDetail(groupModel.id, fragment, fragment.requestCodeGroup)
    }
}
