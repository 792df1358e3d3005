package com.rentetia.m.group.model

/**
 * Gives each source constant an Int code v: codes run from 1 to 13, skipping 7, and No uses -1.
 */
enum class BlogFromType(val v: Int) {

    No(-1),
    FromHome(1),
    FromTag(2),
    FromCircleIndex(3),
    FromCircleIndexVideo(4),
    FromMINE(5),
    FromSearch(6),      // 搜索
    FromUserCenter(8),  // 用户个人中心
    FromFollow(9),
    FromHomeRec(10),
    FromCollect(11),
    FromChannel(12),
    FromCompilation(13)
}
