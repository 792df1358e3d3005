package com.rentetia.baselibrary.weight

/**
 * 描述当前点赞的位置
 */
enum class LikeIndex(val index: Int) {
    // 排行榜点赞
    LIKE_LIST(0),
    // 作品详情点赞
    LIKE_DETAIL(1),
    // 评论点赞
    LIKE_COMMENT(2),
    // 模型详情点赞
    MODEL(3)
}
