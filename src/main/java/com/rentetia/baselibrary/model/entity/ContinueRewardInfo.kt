/*
 * Pairs an optional ExtraReward with a boolean flag, each read from its own JSON key.
 */
package com.rentetia.baselibrary.model.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContinueRewardInfo(
    @SerializedName("nextContinueReward")
    var nextContinueReward: ExtraReward? = null,
    @SerializedName("isNeedMend")
    var isNeedMend: Boolean = false,
) : Serializable
