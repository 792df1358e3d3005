/*
 * Two page modes, each carrying a short string value in v.
 */
package com.rentetia.m.group.module.anthology

enum class AnthologyListType(val v: String) {
    //专辑列表
    LIST("list"),
    //收藏的专辑
    COLLECT("collect")
}
