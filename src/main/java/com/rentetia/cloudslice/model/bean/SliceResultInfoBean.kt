/*
 * Serializable slicing result per model: state entries, a model id, and pricingMethod, whose JSON
 * key is fixed by the Gson annotation.
 */
package com.rentetia.cloudslice.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SliceResultInfoBean(
    /**
     * 切片结果
     */
    var list: MutableList<SliceModelStateInfoBean>? = null,

    /**
     * modelId
     */
    var modelId: String = "",

    @SerializedName("pricingMethod")
    var pricingMethod: Int = 0

) : Serializable
