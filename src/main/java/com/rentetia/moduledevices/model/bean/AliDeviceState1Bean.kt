package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 阿里云设备批量上线下线状态json解析
 */
data class AliDeviceState1Bean(
    @SerializedName("DeviceStatusList") val deviceStatusList:AliDeviceState2Bean? = null
):Serializable
