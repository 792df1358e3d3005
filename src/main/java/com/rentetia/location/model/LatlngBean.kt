/*
 * Serializable latitude and longitude pair of doubles, nested inside GoogleGeometryBean.
 */
package com.rentetia.location.model

import java.io.Serializable

data class LatlngBean(
    val lat: Double,
    val lng: Double
): Serializable
