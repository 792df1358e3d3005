/*
 * Wraps one latitude/longitude point as the serializable geometry of a place result.
 */
package com.rentetia.location.google.model

import com.rentetia.location.base.model.LatlngBean

import java.io.Serializable

data class GoogleGeometryBean(val location: LatlngBean) : Serializable
