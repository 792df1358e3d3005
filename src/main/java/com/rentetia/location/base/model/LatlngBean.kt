/*
 * Immutable latitude and longitude pair, Serializable so it can be stored in Bundles.
 */
package com.rentetia.location.base.model

import java.io.Serializable

data class LatlngBean(
    val lat: Double,
    val lng: Double
): Serializable
