/*
 * Pairs community tabs with position indexes and fragment-style tag strings.
 */
package com.rentetia.baselibrary.common

enum class CommunityTabIndex(val index: Int, val tag: String) {
    TAB_VIDEO(2, "tag_video"),
    TAB_COM(3, "tag_com"),
    TAB_GROUP(4, "tag_group")
}
