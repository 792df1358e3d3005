/*
 * Holds one entry of a multi-type list, with nullable slots for a post, a model, and user and
 * group lists; itemViewType selects the layout.
 */
package com.rentetia.m.group.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import java.io.Serializable

data class FollowItemBean (
        var postInfo: PostDetailInfo? = null,
        var modelInfo: GroupModelSimpleBean<SimpleUserInfo>? = null,
        var userList: MutableList<SimpleUserInfo>? = null,
        var groupList: MutableList<GroupInfoBean>? = null,
        var itemViewType: Int,
        var isTop: Boolean = false
) : MultiItemEntity, Serializable {
    /**
     * Returns itemViewType unchanged, so the adapter's view choice follows the value most recently
     * assigned.
     */
    override fun getItemType(): Int
        = itemViewType

}
