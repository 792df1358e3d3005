package com.rentetia.moduledevices.model.bean

import java.io.Serializable

/**
 * 设备打印进度数据
 *
 * @property deviceName 设备名称
 * @property printInfo 打印信息
 */
data class DevicePrintProgressBean (
    val deviceName: String,
    val printInfo: DevicePrintInfoBean
) : Serializable
