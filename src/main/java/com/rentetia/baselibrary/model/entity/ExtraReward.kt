/*
 * Groups a reward list with a type and a day count.
 */
package com.rentetia.baselibrary.model.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * continueDays has no default and is read from the JSON key countinueDays.
 */
data class ExtraReward(
    var rewards: MutableList<TaskRewardBean>? = null,
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("countinueDays")
    var continueDays: Int,
) : Serializable
