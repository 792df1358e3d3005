/*
 * Wraps the last check-in record and the hasDid flag, both nullable, so an absent value stays
 * distinct from false.
 */
package com.rentetia.m.exp.model.entity

import java.io.Serializable

data class SignHistoryResult(
    val lastCheckin: SignLastCheckIn? = null,
    val hasDid: Boolean? = null
):Serializable
