/*
 * Aggregates flags, a day count, two reward lists, nested ContinueRewardInfo and a nullable
 * counter.
 */
package com.rentetia.baselibrary.model.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only checkInPowerUpsNum renames its JSON key, and isCompleted alone is immutable.
 */
data class SignCompletedBean(
    var hasDid: Boolean = false,
    var continueDays: Int = 0,
    val isCompleted: Boolean = false,
    var rewards: MutableList<TaskRewardBean>? = null,
    var extraRewards: MutableList<ExtraReward>? = null,
    var continueRewardInfo: ContinueRewardInfo? = null,
    @SerializedName("checkinPowerupsNum")
    var checkInPowerUpsNum: Int? = 0,
) : Serializable
