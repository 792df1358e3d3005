/*
 * Maps first-level tabs to indexes and tags; TAB_SUBJECT (6) is declared before TAB_TOOL (4), so
 * ordinal and index differ.
 */
package com.rentetia.baselibrary.common

enum class FirstTabIndex(val index: Int, val tag: String) {
    TAB_FOLLOW(0, "tag_follow"),
    TAB_REC(1, "tag_rec"),
    TAB_MODEL(2, "tag_model"),
    TAB_GROUP(3, "tag_group"),
    TAB_SUBJECT(6, "tag_subject"),
    TAB_TOOL(4, "tag_tool"),
    TAB_SERVER(5, "tag_server")
}
