package com.rentetia.m.group.module.postlist.pick.helper

/**
 * Doc:作品列表排序枚举
 */
internal enum class MakesListSortEnum(val v: Int) {

    /**
     * 最新更新 时间排序
     */
    NEW(3),

    /**
     * 下载数量排序
     */
    DOWNLOAD(7),

    /**
     * 制作数量排序
     */
    MAKE(6),
}
