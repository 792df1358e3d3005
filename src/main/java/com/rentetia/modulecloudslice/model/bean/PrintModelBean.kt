package com.rentetia.modulecloudslice.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 打印模型
 */
data class PrintModelBean(
    /**
     * 模型名
     */
    @field:SerializedName("name")
    val modelName: String,
    /**
     * 模型缩略图
     */
    @field:SerializedName("thumbnail")
    val modelThumbnail: String,
    /**
     * 分组id
     */
    val groupId: String = ""
,val url: String="",val fileSize: Long=0L):Serializable
