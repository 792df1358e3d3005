package com.rentetia.m.group.model

import java.io.Serializable

/**
 * 帖子基础信息
 */
data class PostBaseInfoBean (
    var post: PostInfoBean
): Serializable
