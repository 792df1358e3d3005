package com.rentetia.baselibrary.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *
 * 分类对象
 */
data class Classify(
    @SerializedName("id")
    var id: String = "",// 模型分类id
    @SerializedName("name")
    var name: String = "",// 分类名
    @SerializedName("playType")
    var playType: Int = 0,
    @SerializedName("widgetType")
    var widgetType: Int = 0
):Serializable
