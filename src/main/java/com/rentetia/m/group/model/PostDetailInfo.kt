/*
 * Maps one post's detail payload to a list view type for a multi-type list. getItemType returns
 * iType when set and otherwise derives the type from the post's media and the ad entry; equality
 * and hashing use only post.
 */
package com.rentetia.m.group.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.comment.model.SimpleCommentBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 作品详情信息实体
 */
data class PostDetailInfo(
    var post: PostInfoBean? = null,
    var group: GroupInfoBean? = null,
    @SerializedName("modelGroup")
    var modelGroup: GroupModelSimpleBean<SimpleUserInfo>? = null,
    var isTop: Boolean = false,
    var advance: CircleAdPostInfoBean? = null,
    var widget: WidgetBean? = null,
    val comments: List<SimpleCommentBean<SimpleUserInfo>>? = null
) : MultiItemEntity, Serializable {

    /**
     * Override for getItemType, where -1 means unset and the type is derived from the content.
     */
    var iType = -1
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostDetailInfo

        if (post != other.post) return false

        return true
    }

    override fun getItemType(): Int {
        if (iType != -1) {
            return iType
        }
        // Media type 4 with exactly one media item gives 1, and any other count, including null
        // media, gives 2; for example, three items gives 2.
        if (post?.mediaType == 4) {
            return if (post?.media?.size == 1) {
                1
            } else {
                2
            }
        }
        // Reached only when the post isn't media type 4: an ad with acInfo gives 4, an ad without
        // it gives 3, and no ad gives 0.
        advance?.let {
            return if (it.acInfo != null) 4 else 3
        }
        return 0
    }

    override fun hashCode(): Int {
        return post?.hashCode() ?: 0
    }
}
