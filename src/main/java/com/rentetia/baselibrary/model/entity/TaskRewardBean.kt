/*
 * Pairs an immutable reward type code with a mutable integer amount, both defaulting to zero.
 */
package com.rentetia.baselibrary.model.entity

import java.io.Serializable

data class TaskRewardBean(
    val rewardType: Int = 0,
    var rewardValue: Int = 0
) : Serializable
