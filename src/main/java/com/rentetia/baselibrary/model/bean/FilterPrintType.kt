/*
 * Print type filter codes: 0 for all, 1 for CLD, 2 for FDM.
 */
package com.rentetia.baselibrary.model.bean

//打印类型
enum class FilterPrintType(val v: Int) {
    ALL(0),
    FDM(2),
    CLD(1)
}
