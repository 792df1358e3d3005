/*
 * Pairs a RenderAction with a float value and optional matrix and bounding-box arrays.
 */
package com.rentetia.renderlibrary.shader.bean

import java.io.Serializable

data class RenderActionBean(
    val action: RenderAction,
    var v: Float,
    var matrix: FloatArray? = null,
    var boxBound: FloatArray? = null
) : Serializable {

    /**
     * Only action and v count, so beans that differ just in matrix or boxBound are equal and hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        if (action != (other as RenderActionBean).action) return false
        if (v != other.v) return false

        return true
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + v.hashCode()
        return result
    }
}
