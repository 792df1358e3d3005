/*
 * Describes one tool item: annotated fields map JSON keys for Gson, while progress and local keep
 * per-item conversion state, with progress starting at -1, below any non-negative value, and local
 * starting as an empty path.
 */
package com.rentetia.weights.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so Kotlin also emits a no-argument constructor, which lets Gson
 * keep these defaults for keys missing from the JSON.
 */
data class ToolsItemBean(
    @SerializedName("coverUrl")
    var coverUrl: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("originalSize")
    var originalSize: Long = 0L,
    @SerializedName("originalUrl")
    var originalUrl: String = "",
    @SerializedName("originalName")
    var originalName: String = "",
    @SerializedName("playClassifyId")
    var playClassifyId: String = "",
    @SerializedName("playType")
    var playType: Int = 0,                             //工坊工具类型
    @SerializedName("exchangeType")
    var exchangeType: Int = 0,                              //转换类型
    var progress : Int = -1,                            //执行转换进度
    var local : String = "",                            //本地文件存储位置
): Serializable
