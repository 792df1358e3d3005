/*
 * Two-state flag coded as 1 for yes and 2 for no.
 */
package com.rentetia.baselibrary.model.bean

//人工智能提供提供支持
enum class FilterSettingAI(val v: Int) {
    YES(1),
    NO(2)
}
