/*
 * Serializable, mutable reward entry; rewardValue is untyped (Any?), so any use needs a cast.
 */
package com.rentetia.modulebase.task

import java.io.Serializable

data class DoubleTaskRewardBean(
        var powerupType: String? = null,
        var rewardType: Int = 0,
        var rewardValue: Any? = null
) : Serializable
