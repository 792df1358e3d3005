package com.rentetia.baselibrary.common

/**
 * Type codes start at 1, so type minus one gives the ordinal.
 */
enum class WidgetTypeIndex(val type: Int) {
    MOON(1),//1:模之屋
    PHOTO(2),//2:我的相册
    WISH(3),//3:许愿口袋
    LASER(4),//4:激光器状态
    PARK(5)//5:盆栽
}
