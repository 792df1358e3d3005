/*
 * Source filter codes; CREATE is 3 and SHARE is 2, against declaration order.
 */
package com.rentetia.baselibrary.model.bean

//模型来源类型
enum class FilterSourceType(val v: Int) {
    ALL(0),
    ORIGN(1),
    CREATE(3),
    SHARE(2)
}
