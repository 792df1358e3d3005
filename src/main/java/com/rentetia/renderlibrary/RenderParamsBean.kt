/*
 * Serializable render settings: a four-float color, a scale defaulting to 1, and optional material
 * parameters.
 */
package com.rentetia.renderlibrary

import java.io.Serializable

data class RenderParamsBean(
    var color: FloatArray = FloatArray(4),
    var scale:Float = 1.0f,
    var materialParams: MaterialParamsBean? = null
) : Serializable
