/*
 * Child entry of the default-parameter list; its item type is 1 only for key acceleration_enabled,
 * otherwise 0.
 */
package com.rentetia.cloudslice.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 切片默认参数列表的子bean
 */
class SPDItemChildren: SPDefaultChildren(), MultiItemEntity {
    var name: Int = 0
    var value: Any? = null
    override fun getItemType(): Int
        {
            return if (key == "acceleration_enabled") 1 else 0
        }
}
