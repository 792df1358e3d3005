/*
 * Record of the most recent check-in.
 */
package com.rentetia.m.exp.model.entity

import java.io.Serializable

/**
 * Every field defaults to null, so an absent value stays distinct from zero or false.
 */
data class SignLastCheckIn(
        val checkinDay: Long? = null,
        val continueStep: Int? = null,
        val isMend: Boolean? = null
) : Serializable
