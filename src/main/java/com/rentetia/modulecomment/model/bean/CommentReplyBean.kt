/*
 * Reply to a comment, read from JSON by Gson and kept Serializable. Each renamed field also
 * accepts an older key through its alternate name. As a QMUISection model it supplies copies and
 * equality checks used when the list diffs items.
 */
package com.rentetia.modulecomment.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.google.gson.annotations.SerializedName
import com.qmuiteam.qmui.widget.section.QMUISection
import java.io.Serializable

/**
 * 评论回复
 */
data class CommentReplyBean(
    //回复id
    val id: String? = null,
    //模型id
    @SerializedName(value = "modelId", alternate = ["blogId"])
    val modelId: String? = null,
    //回复父级id
    val parentId: String? = null,
    //被回复的id
    @SerializedName(value = "beReplyId", alternate = ["replyId"])
    val beReplyId: String? = null,
    //回复内容
    val content: String? = null,
    //添加时间
    @SerializedName(value = "addTime", alternate = ["createTime"])
    val addTime: Long? = null,
    //回复者信息
    @SerializedName(value = "authorInfo", alternate = ["userInfo"])
    val authorInfo: SimpleUserInfo? = null,
    //被回复者信息
    @SerializedName(value = "beReplyUserInfo", alternate = ["replyUserInfo"])
    val beReplyUserInfo: SimpleUserInfo? = null,
    //回复图片
    val pictures: List<String>? = null,
    //回复@用户信息
    @SerializedName(value = "atUserInfo", alternate = ["atUserInfoList"])
    var atUserInfo: ArrayList<SimpleUserInfo>? = null,
    //点赞数
    var likeCount: Int = 0,
    //是否点赞
    var isLike: Boolean = false,
) : Serializable, QMUISection.Model<CommentReplyBean> {

    /**
     * Copy passes every field but likeCount and isLike, so the clone has 0 and false for those.
     * Lists and user info are shared references, not copied.
     */
    override fun cloneForDiff(): CommentReplyBean {
        return CommentReplyBean(
            id, modelId, parentId, beReplyId, content, addTime, authorInfo,
            beReplyUserInfo, pictures, atUserInfo
        )
    }

    /**
     * Same test as isSameItem, on modelId and id only, so a change in content, likes or like state
     * does not count as a content change. A null other matches only when both modelId and id here
     * are null.
     */
    override fun isSameContent(other: CommentReplyBean?): Boolean {
        return other?.modelId == modelId && other?.id == id
    }

    override fun isSameItem(other: CommentReplyBean?): Boolean {
        return other?.modelId == modelId && other?.id == id
    }
}
