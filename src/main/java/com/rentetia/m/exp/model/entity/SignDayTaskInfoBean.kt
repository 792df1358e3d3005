/*
 * One day's reward type and value with surprise and finish flags, defaulting to zero and false.
 */
package com.rentetia.m.exp.model.entity

import java.io.Serializable

data class SignDayTaskInfoBean(
    var rewardType: Int = 0,
    var rewardValue: Int = 0,
    var isSurprise: Boolean = false,
    var isFinish: Boolean = false
): Serializable
