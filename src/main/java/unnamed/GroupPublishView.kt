/*
 * Declares the callbacks a group post publishing screen provides. They cover loading and error
 * display, filling in an edited post, showing location, mentions, group name and members,
 * refreshing the picture and tag lists, and reporting publish results. The presenter side reads
 * back the typed content, publish source type, group info, publish permission and edited post id
 * through the getters.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.GroupInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.model.bean.GroupModelSimpleBean

interface GroupPublishView : BaseView3<EditPostView> {

    //加载圈
    fun hideLoading()

    /**
     * Accepts a null bean, unlike fillEditPost, which requires one.
     */
    fun showEditPostInfo(e: EditPostInfoBean?)

    fun addTopicTag(id: String?, name: String?)

    fun setPrintFileVisible(hasPrintFile: Boolean)
    fun showLoading()

    //显示提示语
    fun showContentText(content: String)

    //获取输入的内容
    fun getContent(): String?

    //退出页面
    fun dismiss()

    /**
     * Takes Any? rather than String, so how the message is turned into text is left to the
     * implementation.
     */
    fun showError(msg: Any?)

    //展示详情页
    fun showPostDetail(t: PostDetailInfo?)

    // 刷新组件内容
    fun refreshPostDetail(data: PostDetailInfo)

    //展示位置信息
    fun showLocation(address: String)

    //展示艾特了谁
    fun showMentionUsers(userStr: String)

    fun getPublishFromType(): PublishFromType

    /**
     * 展示空状态
     */
    fun showEmptyState(isEmpty: Boolean)

    /**
     * 发布权限
     */
    fun isPublishEnabled(): Boolean
    /**
     * 所在组件
     */
    fun getGroupInfo(): GroupInfoBean

    fun showGroupName(showName: String, count: Int)

    /**
     * 展示提及的用户
     */
    fun showMentionContent(content: String, list: ArrayList<SimpleUserInfo>?)

    fun showGroupMembers(m: GroupModelSimpleBean<SimpleUserInfo>?)

    fun showPublishResult(isSuccess: Boolean)

    fun resetInput()

    fun onPublishSuccess()

    fun fillEditPost(bean: EditPostInfoBean)

    fun showListEmpty(isEmpty: Boolean)

    //刷新图片列表
    fun notifyPicturesChanged()

    //刷新标签列表
    fun notifyTagsChanged()

    //所编辑帖子的id，新帖为空
    fun getPostId(): String?
}
