/*
 * Maps the five home tabs to indexes 0 through 4 and their tags.
 */
package com.rentetia.baselibrary.common

enum class HomeTabIndex(val index: Int, val tag: String) {
    TAB_HOME(0, "tag_home"),
    TAB_PRINT(1, "tag_print"),
    TAB_COMMUNITY(2, "tag_community"),
    TAB_MY(3, "tag_my"),
    TAB_MALL(4, "tag_mall")
}
