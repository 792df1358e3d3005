package com.rentetia.m.group.model

import com.rentetia.account.model.SimpleUserInfo
import java.io.Serializable

/**
 * [GroupDetailInfo]
 */
data class GroupDetailInfo(
    var group: GroupInfoBean? = null,
    var userList: MutableList<SimpleUserInfo>? = null,
) : Serializable
