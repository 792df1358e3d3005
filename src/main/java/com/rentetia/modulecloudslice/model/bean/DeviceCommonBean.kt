package com.rentetia.modulecloudslice.model.bean

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import java.io.Serializable

/**
 * 设备通用模型
 * @property Printer DeviceTypeInfoBean?
 * @property id String
 * @property userId Long
 * @constructor
 */
data class DeviceCommonBean(
    val Printer: DeviceTypeInfoBean?=null,
    val id: String = "",
    val userId: Long = 0
):Serializable
