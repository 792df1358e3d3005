package com.rentetia.modulecloudslice.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 打印任务
 */
data class PrintInfoBean(
    /**
     * 打印记录ID
     */
    @field:SerializedName("id")
    val printId: String = "0",
    /**
     * 设备名字
     */
    val deviceName: String? = "",
    /**
     * 打印开始时间
     */
    val printStartTime: Long = 0L,
    /**
     * 打印结束时间
     */
    val printEndTime: Long = 0L,
    /**
     * 状态
     */
    val printState: Int = 0,
    /**
     * 打印错误
     */
    val printErr: Int = 0,
    /**
     * 是否已经提示过开始成功/失败
     */
    var prompted: Boolean = false,
) : Serializable
