/*
 * Immutable serializable reward record; all fields default to empty or zero, and the value comes
 * in both numeric and string form.
 */
package com.rentetia.invite.model.entities

import java.io.Serializable

data class Reward(
    val id: String = "",
    val kwbeans: Long=0L,
    val name: String = "",
    val pic: String = "",
    val rewardType: Int = 0,
    val userNum: Int = 0,
    val value: Int = 0,
    val valueStr: String = "",
    val rewardStr: String = "",
) :Serializable
