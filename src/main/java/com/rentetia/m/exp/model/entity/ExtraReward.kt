/*
 * A Java-serializable reward list with a type and day count; continueDays is read from the JSON
 * key spelled countinueDays.
 */
package com.rentetia.m.exp.model.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ExtraReward (
    var rewards: MutableList<TaskRewardBean>? = null,
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("countinueDays")
    var continueDays: Int
) : Serializable
