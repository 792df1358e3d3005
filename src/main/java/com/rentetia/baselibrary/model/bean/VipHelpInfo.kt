/*
 * Serializable help entry with a description, title, link and sort order.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class VipHelpInfo(
    val desc: String,
    val title: String,
    val url: String,
    val sort: Int,
): Serializable {
    /**
     * Leaves sort out of the text.
     */
    override fun toString(): String {
        return "VipHelpInfo(desc='$desc', title='$title', url='$url')"
    }
}
