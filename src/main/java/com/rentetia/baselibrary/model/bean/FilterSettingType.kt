/*
 * Three-state filter code: 0 matches all, 1 means yes, 2 means no.
 */
package com.rentetia.baselibrary.model.bean

//筛选内容是否打印
enum class FilterSettingType(val v: Int) {
    ALL(0),
    YES(1),
    NO(2)
}
