package com.rentetia.libuser.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Desc    套餐
 */
data class ComboBean(
    /**聚合数*/
    @SerializedName("aggregate")
    var aggregate: Int = 0,

    /**优惠金额*/
    @SerializedName("discount")
    var discount: Int = 0,

    /**购买方式*/
    @SerializedName("method")
    var method: Int = 0,

    /**数量*/
    @SerializedName("number")
    var number: Int = 0,

    /**支付金额*/
    @SerializedName("payPrice")
    var payPrice: Int = 0,

    /**套餐单价*/
    @SerializedName("price")
    var price: Int = 0
): Serializable
