package com.rentetia.moduledevices.events

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import java.io.Serializable

/**
 * 添加/删除设备通知
 *
 * @property isAdd true-添加，false-删除
 */
data class DeviceDataChangeEvent(
    val boxInfo: DeviceBoxInfoBean,
    val isAdd: Boolean = true
) : Serializable
