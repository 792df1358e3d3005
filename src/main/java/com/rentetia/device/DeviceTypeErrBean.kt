package com.rentetia.device

import java.io.Serializable

/**
 * 设备错误码数据类
 *[deviceType]设备型号
 *[errorCodeDef]错误码
 * */
data class DeviceTypeErrBean(
    val deviceType: Int,
    val errorCodeDef: ArrayList<DeviceErrCodeBean>
) : Serializable
