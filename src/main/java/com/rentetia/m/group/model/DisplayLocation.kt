/*
 * Wraps a single location identifier, stored as a Double, in a serializable value.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class DisplayLocation(
    val locationId: Double,
) : Serializable
