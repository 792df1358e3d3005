package com.rentetia.libuser.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Desc    等级信息
 */
data class LevelBean(
    /**套餐*/
    @SerializedName("combos")
    var combos: List<ComboBean> = emptyList(),

    /**描述*/
    @SerializedName("desc")
    var desc: String = "",

    /**等级*/
    @SerializedName("level")
    var level: Int = 0,

    /**等级名称*/
    @SerializedName("name")
    var name: String = "",

    /**未登录描述*/
    @SerializedName("noLoginDesc")
    var noLoginDesc: String = "",

    /**权益*/
    @SerializedName("rights")
    var rights: List<RightBean> = emptyList()
): Serializable
