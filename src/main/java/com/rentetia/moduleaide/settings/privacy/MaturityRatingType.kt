/*
 * Two content rating levels, each carrying its string key v.
 */
package com.rentetia.moduleaide.settings.privacy

// 显示内容
// 全年龄：general
// 限制级：restricted
enum class MaturityRatingType(val v: String) {

    GENERAL("general"),
    RESTRICTED("restricted")
}
