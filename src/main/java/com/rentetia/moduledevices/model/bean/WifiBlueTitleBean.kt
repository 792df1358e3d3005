/*
 * Section title row for a multi-type list, reporting an item type that starts at 4 and can be
 * reassigned.
 */
package com.rentetia.moduledevices.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class WifiBlueTitleBean(val title: String = "") : Serializable, MultiItemEntity {

    override fun getItemType(): Int {
        return viewItemType
    }
    var viewItemType = 4
}
