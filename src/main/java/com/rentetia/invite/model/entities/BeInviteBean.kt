/*
 * Serializable value holding an invited flag, a nick name and a reward count.
 */
package com.rentetia.invite.model.entities

import java.io.Serializable

data class BeInviteBean(
    val isInvited: Boolean,
    val nickName: String,
    val rewardNum: Int
) : Serializable
