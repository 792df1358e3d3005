package com.rentetia.m.group.model

import java.io.Serializable

/**
 * One page of groups as the group-list endpoints answer it.
 */
class CircleResultListBean(
    var page: Int = 1,
    var pageSize: Int = 20,
    var count: Int = 0,
    var list: ArrayList<GroupInfoBean>? = null
) : Serializable
