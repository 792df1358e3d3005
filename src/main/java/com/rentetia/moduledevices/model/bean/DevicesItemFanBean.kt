package com.rentetia.moduledevices.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.moduledevices.R
import java.io.Serializable

/**
 * 风扇数据
 *
 * @property id 条目类型
 * @property name 文本内容
 * @property isOpen 是否开启风扇
 */
class DevicesItemFanBean constructor(
    var id: Int = 0,
    var name: Any? = R.string.m_devices_text_fan,
    var isOpen: Boolean? = false
) : MultiItemEntity, Serializable {
    /**
     * The id field doubles as the adapter view type, so equal ids share one view type.
     */
    override fun getItemType(): Int {
        return id
    }
}
