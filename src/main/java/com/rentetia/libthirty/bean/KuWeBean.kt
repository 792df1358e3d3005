package com.rentetia.libthirty.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * price is in fen, so 990 means 9.90; osType 0 covers every platform.
 */
data class KuWeBean(
    @SerializedName("icon")//图标
    val icon: String,
    @SerializedName("id")//酷维商品id
    val id: String,
    @SerializedName("thirdGoodsId")//外部规格id
    val thirdGoodsId: String,
    @SerializedName("kwBeansNum")//商品对应的酷维币数
    val kwBeansNum: Int,
    @SerializedName("osType")//平台类型 0-全部 1-安卓 2-iOS 3-pc
    val osType: Int,
    @SerializedName("price")//商品定价，单位分
    val price:Int
):Serializable
