package com.rentetia.cloudslice.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @Description : 机型和设备实体类
 */
 data class PrinterListBean(
    //机型
    @SerializedName("printerList")
     var printerList:List<DeviceTypeInfoBean> = emptyList(),
    //设备系列
    @SerializedName("series")
    val series:List<DeviceSeriesBean> = emptyList(),
): Serializable
