package com.rentetia.baselibrary.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *
 * 分类列表对象
 */
data class ClassifyBean(
    @SerializedName("count")
    var count: Int = 0,// 分类个数
    @SerializedName("list")
    var list: List<Classify> = emptyList()// 分类数组
):Serializable
