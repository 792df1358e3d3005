/*
 * Serializable single search result with its name, geometry coordinates and place id.
 */
package com.rentetia.location.model

import java.io.Serializable

data class GooglePoiDetailBean(
    val name: String,
    val geometry: GoogleGeometryBean,
    val place_id: String
): Serializable
