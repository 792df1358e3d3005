package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.PrintFileOutInfoBean
import com.rentetia.m.group.model.CircleAdPostInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * Clicks inside a post row of a list; a click a listener does not handle does nothing.
 */
interface PostItemListener {
    /** The advert row's close button. */
    fun onAdClick(position: Int, ad: CircleAdPostInfoBean) {}

    /** The post's menu. */
    fun onPostClick(position: Int, postInfoBean: MultiItemEntity, groupModel: GroupModelSimpleBean<SimpleUserInfo>?) {}

    fun onShareClick(position: Int, postInfoBean: MultiItemEntity) {}

    fun onLikeClick(position: Int, postInfoBean: MultiItemEntity) {}

    /** The comment area; the row's video state is handed on to the detail page. */
    fun onCommentClick(position: Int, item: PostDetailInfo, isPlaying: Boolean, currentPlayTime: Long) {}

    fun onUserClick(position: Int, userInfo: SimpleUserInfo) {}

    fun onImageClick(index: Int, list: List<String>) {}

    /** The model group card of the post. */
    fun onGroupClick(groupModel: GroupModelSimpleBean<SimpleUserInfo>) {}

    fun onGcodeViewClick(fileOutInfo: PrintFileOutInfoBean<SimpleUserInfo>?, blogId: String) {}

    fun onPrintClick(fileOutInfo: PrintFileOutInfoBean<SimpleUserInfo>?, blogId: String) {}
}
