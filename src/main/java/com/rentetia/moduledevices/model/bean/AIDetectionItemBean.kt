/*
 * Describes one node of a nested settings tree shown in a multi-item list adapter. Each node has a
 * key, optional title, description and value, a numeric type code, and optional option and child
 * lists of the same class, so a SINGLE node can hold its OPTIONS choices.
 */
package com.rentetia.moduledevices.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class AIDetectionItemBean(
    val key: String,
    val title: String? = null,
    val desc: String? = null,
    var value: String? = null,
    val type: Int = TITLE,
    val options: ArrayList<AIDetectionItemBean>? = null,
    val children: ArrayList<AIDetectionItemBean>? = null
) : Serializable, MultiItemEntity {
    companion object {
        const val TITLE = 0
        const val SWITCH = 1
        const val SINGLE = 2
        const val MULTIPLE = 3
        const val OPTIONS = 4
        const val SWITCH_CHECK = 5
        const val UNKNOWN = -1
    }

    /**
     * Any code outside the six known constants, for example 7, is reported as UNKNOWN (-1) to the
     * adapter.
     */
    override fun getItemType(): Int {
        return when (type) {
            TITLE -> TITLE
            SWITCH -> SWITCH
            SINGLE -> SINGLE
            MULTIPLE -> MULTIPLE
            OPTIONS -> OPTIONS
            SWITCH_CHECK -> SWITCH_CHECK
            else -> UNKNOWN
        }
    }

    // Title of the first option whose key matches the selected value
    fun getSingleValue(): String {
        // Items that are not SINGLE, or have no options, give an empty string.
        if (type != SINGLE || this.options.isNullOrEmpty()) return ""

        // Only OPTIONS-typed entries are checked; with value "b" and options keyed "a" and "b",
        // the second option's title is returned, else empty.
        return this.options.firstOrNull { it.type == OPTIONS && it.key == this.value }?.title ?: ""
    }
}
