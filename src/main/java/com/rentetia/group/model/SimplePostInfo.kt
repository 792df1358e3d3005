package com.rentetia.group.model

import com.rentetia.entity.PEntity
import com.rentetia.entity.UEntity

/**
 * 简单的帖子详情
 */
open class SimplePostInfo<U : UEntity>(
    var id: String = "",
    var title: String = "",
    var content: String = "",
    var authorInfo: U? = null,
    var commentCount: Int = 0,
    var searchKeyword: String = "",
) : PEntity()
