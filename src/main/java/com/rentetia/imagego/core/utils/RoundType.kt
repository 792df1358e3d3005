package com.rentetia.imagego.core.utils

/**
 * 圆角裁切类型!
 */
enum class RoundType {
    /**
     * ALL is the default in ImageOptions.
     */
    ALL,//全部圆角!
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,// 单个角!
    TOP, BOTTOM, LEFT, RIGHT,// 前后上下的角!
}
