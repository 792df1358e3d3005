/*
 * Describes one row of an FDM parameter list, keyed by ParamsFDMKey, and serializable so rows can
 * be passed whole; the multi-type adapter reads the row kind straight from type.
 */
package com.rentetia.modulecloudslice.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.cloudslice.model.ParamsFDMKey
import java.io.Serializable

data class ParamsUiBean(
    val key: ParamsFDMKey,
    val str: Int,
    val type: Int,
    val unit: String? = null,
    var autoSet: Boolean = false,

) : Serializable, MultiItemEntity {
    /**
     * Seven row kinds matched against type; nothing stops an unlisted number from reaching the
     * adapter.
     */
    companion object {
        const val INPUT = 1
        const val TYPE = 2
        const val SWITCH = 3
        const val SUPPORT_TYPE = 4
        const val ADHESION_TYPE = 5
        const val TIP_SWITCH = 6
        const val Support_Structure = 7

    }

    override fun getItemType(): Int {
        return type
    }


}
