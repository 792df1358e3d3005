/*
 * Lists three support structure kinds, each with its string code in v.
 */
package com.rentetia.cloudslice.model.bean

enum class SupportStructure(val v: String) {
    Normal("normal"), // 普通支撑
    ThomasTree("thomastree"),
    Tree("tree")
}
