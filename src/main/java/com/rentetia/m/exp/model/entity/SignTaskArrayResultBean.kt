/*
 * Wraps the list of sign-in reward settings.
 */
package com.rentetia.m.exp.model.entity

import java.io.Serializable

/**
 * settings stays null until it is assigned.
 */
data class SignTaskArrayResultBean (var settings:MutableList<SignTaskResultBean>?=null
) :Serializable
