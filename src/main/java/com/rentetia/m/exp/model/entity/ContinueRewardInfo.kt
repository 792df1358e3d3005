/*
 * Gson maps the next continue reward and the isNeedMend flag from JSON keys of the same names;
 * missing keys leave null and false.
 */
package com.rentetia.m.exp.model.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ContinueRewardInfo(
    @SerializedName("nextContinueReward")
    var nextContinueReward: ExtraReward? = null,
    @SerializedName("isNeedMend")
    var isNeedMend: Boolean = false,
): Serializable
