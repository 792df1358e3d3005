/*
 * Title row for a multi-type list, with its item type fixed at 1.
 */
package com.rentetia.moduledevices.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class WifiTitleBean(val title: String = "") : Serializable, MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }

}
