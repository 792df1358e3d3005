/*
 * Serializable wrapper holding a search result's location as a LatlngBean.
 */
package com.rentetia.location.model

import java.io.Serializable

data class GoogleGeometryBean(
    val location: LatlngBean
): Serializable
