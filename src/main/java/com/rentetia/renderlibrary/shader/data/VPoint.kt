/*
 * Mutable serializable float 3D point whose copy(other) overwrites this instance's own coordinates
 * in place, unlike the generated copy.
 */
package com.rentetia.renderlibrary.shader.data

import java.io.Serializable

data class VPoint(var x: Float = 0f,
                  var y: Float = 0f,
                  var z: Float = 0f) : Serializable {
    fun copy(other: VPoint) {
        x = other.x
        y = other.y
        z = other.z
    }
}
