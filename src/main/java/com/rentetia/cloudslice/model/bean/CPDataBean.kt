/*
 * Gson maps this bean field by field from the keys named in @SerializedName; filePath has no key
 * and is kept for the local storage path.
 */
package com.rentetia.cloudslice.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CPDataBean(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("lastModifyTime")
        val lastModifyTime: Long = 0L,          // 时间戳
        @SerializedName("nozzleDiameter")
        val nozzleDiameter: List<String> = emptyList(),     // 喷嘴支持
        @SerializedName("printerIntName")
        val printerIntName: String = "",        // 设备
        @SerializedName("type")
        val type: String = "",
        @SerializedName("version")
        val version: String = "",
        @SerializedName("zipUrl")
        val zipUrl: String = "",
        //本地存储路径
        var filePath: String ?= null
): Serializable
