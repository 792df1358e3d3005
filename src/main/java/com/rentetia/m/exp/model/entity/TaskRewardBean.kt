/*
 * One reward entry, made of a type code and its value.
 */
package com.rentetia.m.exp.model.entity

import java.io.Serializable

/**
 * rewardType is fixed after construction, while rewardValue can still change.
 */
data class TaskRewardBean(
    val rewardType: Int = 0,
    var rewardValue: Int = 0
) : Serializable
