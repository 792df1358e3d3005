/*
 * Sort codes run 1 to 8, each one above its case's ordinal.
 */
package com.rentetia.baselibrary.model.bean

//排序类型
enum class FilterSortType(val v: Int) {
    LIKE(1),
    COLLECT(2),
    UPLOAD(3),
    COMMENT(4),
    BUY(5),
    PRINT(6),
    DOWNLOAD(7),
    TIME(8)
}
