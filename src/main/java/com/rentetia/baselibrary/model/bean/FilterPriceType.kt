/*
 * Price filter codes: 0 for all, 1 for paid, 2 for free.
 */
package com.rentetia.baselibrary.model.bean

//价格筛选类型
enum class FilterPriceType(val v: Int) {
    ALL(0),
    FREE(2),
    PAY(1)
}
