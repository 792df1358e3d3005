package com.rentetia.modulecomment.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 展示评论内容时显示的设备信息
 * */
data class CommentDeviceInfo(
    var custom: Boolean = false,
    val del: Boolean = false,
    @SerializedName(value = "id", alternate = ["deviceId"])
    var id: String = "",
    /**
     * WS002
     * */
    var internalName: String = "",
    var name: String? = null,
    val productId: String? = null,
    /**
     * 设备分类封面图片
     * */
    val thumbnail: String? = null,

    /**
     * 是一个子设备的标识，目的是为了删除该字段的接口
     * 如果没找到device就是已删除的
     *
     * */
    var type: Int = 1
) : Serializable {

}
