/*
 * Serializable location record holding coordinates, address parts, a POI name and distance text.
 */
package com.rentetia.location.base.model

import java.io.Serializable

/**
 * Longitude comes before latitude here, the reverse of LatlngBean.
 */
data class LocationInfoBean(
    val lng: Double,
    val lat: Double,
    val country: String,
    val province: String,
    val city: String,
    val district: String,
    val poiName: String,
    val distance: String
): Serializable
