/*
 * Holds one top-level comment, read from JSON where each annotated field also accepts an alternate
 * key, and serves as a QMUI section header over its replies. isSameItem and isSameContent let the
 * section diff match headers by modelId plus commentId. They treat a header as changed only when
 * isRequesting differs. contentItems has no default, so every constructor call must pass it.
 */
package com.rentetia.modulecomment.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.google.gson.annotations.SerializedName
import com.qmuiteam.qmui.widget.section.QMUISection

import java.io.Serializable

data class CommentHeaderBean(
    @SerializedName(value = "commentId", alternate = ["id"])
    val commentId: String? = null,
    @SerializedName(value = "modelId", alternate = ["blogId"])
    val modelId: String? = null,
    val content: String? = null,
    @SerializedName(value = "addTime", alternate = ["createTime"])
    val addTime: Long? = null,
    @SerializedName(value = "authorInfo", alternate = ["userInfo"])
    val authorInfo: SimpleUserInfo? = null,
    @SerializedName(value = "childReplyCount", alternate = ["replyCount"])
    var childReplyCount: Int = 0,
    val pictures: List<String>? = null,
    @SerializedName(value = "atUserInfo", alternate = ["atUserInfoList"])
    var atUserInfo: ArrayList<SimpleUserInfo>? = null,
    var likeCount: Int = 0,
    var isLike: Boolean = false,
    @SerializedName(value = "commentReplyList", alternate = ["replyList"])
    var commentReplyList: ArrayList<CommentReplyBean>? = null,
    var replyPageCount: Int = 1,
    var isRequesting: Boolean = false,
    var isTop: Boolean = false,
    var isBoost: Boolean = false,
    var contentItems: List<CommentLabelBean>?,
    var isEssence: Boolean = false,
    val id3mf: String = "",
    var topScore: Int = 0
) : Serializable, QMUISection.Model<CommentHeaderBean> {
    /**
     * Declared in the body, so excluded from the data-class equals, hashCode and copy, and
     * cloneForDiff does not carry it over.
     */
    var mItemList: ArrayList<CommentReplyBean> = ArrayList()
    var mNewItemList: ArrayList<CommentReplyBean> = ArrayList()//新数据

    fun addChildCount() {
        childReplyCount += 1
    }
    /**
     * No lower bound: calling this at 0 leaves childReplyCount at -1.
     */
    fun cutBackChildCount() {
        childReplyCount -= 1
    }

    /**
     * The positional 0, false, null and 1 reset likeCount, isLike, commentReplyList and
     * replyPageCount, and the final 0 resets topScore. The other fields are passed through
     * unchanged.
     */
    override fun cloneForDiff(): CommentHeaderBean {
        return CommentHeaderBean(
            commentId, modelId, content,
            addTime, authorInfo, childReplyCount,
            pictures, atUserInfo, 0, false, null, 1, isRequesting, isTop, isBoost, contentItems, isEssence, id3mf, 0
        )
    }

    /**
     * A null other gives false. Likes, reply counts and text are not compared, so only a change in
     * isRequesting marks matching headers as changed.
     */
    override fun isSameContent(other: CommentHeaderBean?): Boolean {
        return (other?.modelId == modelId && other?.commentId == commentId && other != null
                && this.isRequesting == other.isRequesting)
    }

    /**
     * Identity is modelId plus commentId, so two headers with both null compare as the same item.
     */
    override fun isSameItem(other: CommentHeaderBean?): Boolean {
        return other?.modelId == modelId && other?.commentId == commentId
    }
}
