/*
 * Review status codes; no case uses 5, so PROCESSING comes after REMOVE with 6.
 */
package com.rentetia.baselibrary.model.bean

//审核状态筛选类型
enum class FilterStatusType(val v: Int) {
    ALL(0),
    REVIEWING(1),
    REVIEW_PASS(2),
    REVIEW_UNPASS(3),
    REMOVE(4),
    PROCESSING(6)
}
