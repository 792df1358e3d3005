/*
 * Serializable binding result whose fields all have defaults: an empty ID, zero kwbeans, and a
 * null reward list and invitor.
 */
package com.rentetia.invite.model.entities

import com.rentetia.account.model.SimpleUserInfo
import java.io.Serializable

data class InviteBindBean(
    val acInviteID: String = "",
    val kwbeans: Int = 0,
    val reward: List<Reward>? = null,
    val invitor: SimpleUserInfo? = null
) : Serializable
