/*
 * Holds check-in outcome fields with defaults for missing data; Gson reads each by its property
 * name except checkInPowerUpsNum, which maps from checkinPowerupsNum and is nullable despite its 0
 * default.
 */
package com.rentetia.m.exp.model.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SignCompletedBean(
		var hasDid :Boolean = false,
		var continueDays: Int = 0,
		val isCompleted: Boolean = false,
		var rewards: MutableList<TaskRewardBean>? = null,
		var extraRewards: MutableList<ExtraReward>? = null,
		var continueRewardInfo: ContinueRewardInfo? = null,
		@SerializedName("checkinPowerupsNum")
		var checkInPowerUpsNum: Int? = 0 //签到道具
):Serializable
