package com.rentetia.libuser.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 勋章统计信息
 */
data class MedalOtherInfoEntity(
    @SerializedName("getCount")
    val getMedalNum: Int = 0,//已获得
    @SerializedName("count")
    val wealMedalNum: Int = 0,
    @SerializedName("list")
    var medalConfigList: List<MedalInfoEntity>? = null
) : Serializable
