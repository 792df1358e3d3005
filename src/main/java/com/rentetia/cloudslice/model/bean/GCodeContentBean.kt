/*
 * A serializable layer count and x, y, z position, all starting at zero.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class GCodeContentBean(
    var layerCount :Long = 0,
    var x: Float = 0.0f,
    var y: Float = 0.0f,
    var z: Float = 0.0f
): Serializable
