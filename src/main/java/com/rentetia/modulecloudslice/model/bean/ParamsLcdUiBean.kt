/*
 * Describes one row of an LCD parameter list, keyed by ParamsLcdKey, and hands its own type to a
 * multi-type list adapter as the row kind.
 */
package com.rentetia.modulecloudslice.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.cloudslice.model.ParamsLcdKey
import java.io.Serializable

data class ParamsLcdUiBean(
    val key: ParamsLcdKey,
    val str: Int,
    val type: Int,
    val unit: String? = null,
    var autoSet: Boolean = false
) : Serializable, MultiItemEntity {
    /**
     * Row kinds for type; the value is never checked against these four, and getItemType passes it
     * through unchanged.
     */
    companion object {
        const val INPUT = 1
        const val TIP_INPUT = 2
        const val SWITCH = 3
        const val GRAY_RANGE = 4
    }

    override fun getItemType(): Int {
        return type
    }
}
