/*
 * Maps the joined and created group tabs to indexes 1 and 2, with tags.
 */
package com.rentetia.baselibrary.common

enum class GroupTabIndex(val index: Int, val tag: String) {
    TAB_JOIN(1, "tag_join"),
    TAB_CREATE(2, "tag_create")
}
