/*
 * Serializable single place result: its name, its geometry point and its place_id string.
 */
package com.rentetia.location.google.model

import java.io.Serializable

data class GooglePoiDetailBean(val name: String, val geometry: GoogleGeometryBean, val place_id: String) :
    Serializable
