/*
 * Serializable holder for a type, a color and a use value, each nullable and null by default.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class PlateColorBean(
    val type: String? = null,
    val color: String? = null,
    val use: Double? = null
) : Serializable
