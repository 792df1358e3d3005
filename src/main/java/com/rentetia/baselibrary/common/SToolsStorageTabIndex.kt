/*
 * Maps storage tabs (community, works, creation) to indexes 0 to 2 with tags.
 */
package com.rentetia.baselibrary.common

enum class SToolsStorageTabIndex(val index: Int, val tag: String) {
    TAB_COMMUNITY(0, "tag_community"),
    TAB_WORKS(1, "tag_works"),
    TAB_CREATION(2, "tag_creation")
}
