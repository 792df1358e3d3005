/*
 * Defines the two search kinds, global and GCode, each built with an integer code.
 */
package com.rentetia.sdprinter.module.search.ui

enum class SearchType(value: Int) {

    // 全局搜索
    ALL_SEARCH(1),
    // GCode搜索
    GCODE_SEARCH(2)

}
